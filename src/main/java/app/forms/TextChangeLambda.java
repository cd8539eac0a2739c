/*
 * Forwards each changed text from a PasswordTextFieldPart's field to that part's onTextChange
 * callback. It reads the callback at call time and does nothing when it is null; a null text
 * throws.
 */
package app.forms;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextChangeLambda extends Lambda implements Function1 {

    public final PasswordTextFieldPart owner;

    public Object invoke(Object p1) {
        String text = (String) p1;
        Intrinsics.checkNotNullParameter(text, "text");
        Function1<String, Unit> onTextChanged = this.owner.onTextChange;
        if (onTextChanged != null) {
            onTextChanged.invoke(text);
        }
        return Unit.INSTANCE;
    }

    public TextChangeLambda(PasswordTextFieldPart owner) {
        super(1);
        this.owner = owner;
    }
}
