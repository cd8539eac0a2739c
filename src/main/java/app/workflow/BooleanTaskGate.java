package app.workflow;

import conditions.Condition;
import kotlin.jvm.functions.Function0;

/**
 * Condition whose state is read from a boolean supplier each time it is checked.
 */
public final class BooleanTaskGate implements Condition<Object> {
    public final Function0<Boolean> condition;

    public BooleanTaskGate(Function0<Boolean> condition) {
        this.condition = condition;
    }

    @Override
    public final boolean isMet() {
        // Re-evaluated on every check; no value is cached.
        return ((Boolean)this.condition.invoke()).booleanValue();
    }

    /**
     * Nothing to reset, since the state lives in the supplier.
     */
    @Override
    public final void clear() {
    }
}
