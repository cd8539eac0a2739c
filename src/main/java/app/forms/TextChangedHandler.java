/*
 * Text-change callback for a TextFieldPart. It passes each new, non-null text to the part's
 * onChange and does nothing when onChange is null.
 */
package app.forms;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class TextChangedHandler extends Lambda implements Function1 {
    public final TextFieldPart part;

    public TextChangedHandler(TextFieldPart part) {
        super(1);
        this.part = part;
    }

    @Override
    public final Object invoke(Object o) {
        String str = (String) o;
        Intrinsics.checkNotNullParameter(str, "text");
        Function1<String, Unit> onChange = this.part.onChange;
        if (onChange != null) {
            onChange.invoke(str);
        }
        return Unit.INSTANCE;
    }
}
