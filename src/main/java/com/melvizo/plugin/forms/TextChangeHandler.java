/*
 * Kotlin function-reference object bound to a TextItemStep. It receives each new text of the
 * step's field and shows or clears that field's error.
 */
package com.melvizo.plugin.forms;

import app.forms.TextFieldPart2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Objects;

public final class TextChangeHandler extends FunctionReferenceImpl implements Function1 {
    public TextChangeHandler(Object textItemStep) {
        // Arity 1, with the step as the bound receiver; the name and signature describe the
        // referenced method.
        super(1, textItemStep, TextItemStep.class, "handleTextChange", "handleTextChange(Ljava/lang/String;)V", 0);
    }

    // Shows the validation error only for non-blank invalid input, otherwise clears it
    @Override
    public final Object invoke(Object obj) {
        String p0 = (String) obj;
        Intrinsics.checkNotNullParameter(p0, "p0");
        TextItemStep step = (TextItemStep) this.receiver;
        Objects.requireNonNull(step);
        TextFieldPart2 fieldPart;
        String error;
        // Blank text never shows an error. Non-blank text that fails isValidInput gets the step's
        // error message, and any other text clears the error with null.
        if (!StringsKt.isBlank(p0) && !step.isValidInput()) {
            fieldPart = step.getFieldPart();
            error = step.getErrorMessage();
        } else {
            fieldPart = step.getFieldPart();
            error = null;
        }
        fieldPart.setError(error);
        return Unit.INSTANCE;
    }
}
