/*
 * A click listener with two behaviours, picked by kind. Kind 0 forwards a suggestion item to its
 * adapter's onItemClick. Any other kind reports a compound button's checked state to a
 * three-argument function.
 */
package app.workflow;

import android.view.View;
import android.widget.CompoundButton;

import com.melvizo.privomex.ui.custom_steps.network_list.SuggestionItem;

import kotlin.jvm.functions.Function3;

public final class ClickListener implements View.OnClickListener {
    /** Selects which of the two click behaviours applies. */
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                SuggestionListAdapter adapter = (SuggestionListAdapter) this.target;
                SuggestionItem item = (SuggestionItem) this.argument;
                adapter.onItemClick.invoke(item);
                return;
            }
            default: {
                Function3 listener = (Function3) this.target;
                CompoundButton button = (CompoundButton) this.argument;
                // Passes null as the first argument. The checked state is read when the click is
                // handled, not when the listener is built.
                listener.invoke(null, button, button.isChecked());
                return;
            }
        }
    }

    /**
     * target and argument are cast only when onClick runs, so types that do not match kind fail at
     * click time rather than here.
     */
    public ClickListener(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
