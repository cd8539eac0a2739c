/*
 * A stateless, zero-argument factory that builds a new PhoneCallHelper each time it is invoked.
 * ConfirmDialogHelper uses it as a Lazy initializer.
 */
package app.workflow;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ButtonActionFactory extends Lambda implements Function0 {
    public static final ButtonActionFactory INSTANCE = new ButtonActionFactory();

    public ButtonActionFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new PhoneCallHelper();
    }
}
