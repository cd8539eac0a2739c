/*
 * Free-text form step. setupViews builds a PasswordTextFieldPart from the item's label, hint and
 * placeholder and sets it up for single-line or multiline input. It attaches a TextChangeHandler
 * for error display and a watcher that toggles the footer's continue state. It then pre-fills any
 * previous answer. The optional flag, regex and input text are handed to ValidatedTextStep through
 * overrides. textFieldPart is set only in setupViews, and the accessors throw before that. The
 * output is the trimmed text, or an EmptyAnswerResult when nothing remains after trimming.
 */
package com.melvizo.plugin.forms;

import android.content.Context;
import android.text.Editable;
import android.widget.TextView;

import ui.workflowstep.EmailStepView;

import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.plugin.forms.model.FormItem;
import com.melvizo.privomex.plugin.forms.view.items.text.TextItemAnswerResult;

import app.forms.PasswordTextFieldPart;
import app.forms.TextFieldPart2;

import app.ui.action.ActionButtonFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import watchers.TextWatchers;

public final class TextItemStep extends ValidatedTextStep {
    public final EmailStepView fragmentStepConfiguration;
    public final FormItem.TextItem formItem;
    /**
     * Null when there is no previous answer; the field then starts with no text.
     */
    public final TextItemAnswerResult answerResult;
    /**
     * Assigned only in setupViews when a context exists; every accessor throws while it is unset.
     */
    public PasswordTextFieldPart textFieldPart;

    public TextItemStep(EmailStepView fragmentStepConfiguration2, FormItem.TextItem formItem2, TextItemAnswerResult answerResult2) {
        super(formItem2, fragmentStepConfiguration2);
        Intrinsics.checkNotNullParameter(fragmentStepConfiguration2, "fragmentStepConfiguration");
        Intrinsics.checkNotNullParameter(formItem2, "formItem");
        this.fragmentStepConfiguration = fragmentStepConfiguration2;
        this.formItem = formItem2;
        this.answerResult = answerResult2;
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        Context it = getContext();
        // Without a context no view is built, and textFieldPart stays unset.
        if (it == null) {
            return;
        }
        ActionButtonFactory actionButtonFactory = this.fragmentStepConfiguration.stepConfiguration.viewFactory;
        String label = this.formItem.getLabel();
        // A null label, hint or placeholder is passed on as an empty string.
        String orEmpty = label == null ? "" : label;
        String hintText = this.formItem.getHintText();
        String orEmpty2 = hintText == null ? "" : hintText;
        String placeholder = this.formItem.getPlaceholder();
        String orEmpty3 = placeholder == null ? "" : placeholder;
        // The part is stored in the field inside this expression. TextChangeHandler(this) becomes
        // its text-change callback for showing errors.
        TextView field = (this.textFieldPart = PasswordTextFieldPart.create(it, actionButtonFactory, orEmpty, orEmpty2, orEmpty3, false, new TextChangeHandler(this))).getField();
        Boolean multiline = this.formItem.getMultiline();
        // A null multiline flag is treated as single line.
        field.setSingleLine(multiline != null ? !multiline.booleanValue() : true);
        PasswordTextFieldPart passwordTextFieldPart = this.textFieldPart;
        if (passwordTextFieldPart != null) {
            TextView minLinesField = passwordTextFieldPart.getField();
            Boolean multiline2 = this.formItem.getMultiline();
            // Multiline fields open three lines tall; all others open one line tall.
            minLinesField.setMinLines((multiline2 == null || !multiline2.booleanValue()) ? 1 : 3);
            TextView gravityField = passwordTextFieldPart.getField();
            Boolean multiline3 = this.formItem.getMultiline();
            // Multiline fields start at the top, single-line ones are centred vertically
            int i = 16;
            if (multiline3 != null && multiline3.booleanValue()) {
                i = 48;
            }
            gravityField.setGravity(i);

            // Re-evaluates isValidInput on every text change and turns continue on or off to
            // match.
            final class ContinueStateUpdater extends Lambda implements Function1 {
                ContinueStateUpdater() {
                    super(1);
                }

                @Override
                public final Object invoke(Object o) {
                    Intrinsics.checkNotNullParameter((String) o, "it");
                    TextItemStep.this.getFooter().setCanContinue(TextItemStep.this.isValidInput());
                    return Unit.INSTANCE;
                }
            }
            TextWatchers.onTextChanged(passwordTextFieldPart.getField(), new ContinueStateUpdater());
            TextItemAnswerResult previousAnswer = this.answerResult;
            // Restores the previous answer, or passes null to leave the field empty when there is
            // none.
            passwordTextFieldPart.getField().setText(previousAnswer != null ? previousAnswer.getResultValue() : null);
            getContent().addContent(passwordTextFieldPart);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("textFieldPart");
        throw null;
    }

    /**
     * Supplies the optional flag that ValidatedTextStep uses for validation.
     */
    @Override
    public final boolean isOptional() {
        return this.formItem.getOptional();
    }

    /**
     * Supplies the item's regex to ValidatedTextStep's validation.
     */
    @Override
    public final String getValidationRegex() {
        return this.formItem.getRegex();
    }

    /**
     * Returns the raw, untrimmed text, or null if the field has no Editable.
     */
    @Override
    public final String getInputText() {
        PasswordTextFieldPart passwordTextFieldPart = this.textFieldPart;
        if (passwordTextFieldPart != null) {
            Editable text = passwordTextFieldPart.getField().getText();
            if (text != null) {
                return text.toString();
            }
            return null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("textFieldPart");
        throw null;
    }

    @Override
    public final TextFieldPart2 getFieldPart() {
        PasswordTextFieldPart passwordTextFieldPart = this.textFieldPart;
        if (passwordTextFieldPart != null) {
            return passwordTextFieldPart;
        }
        Intrinsics.throwUninitializedPropertyAccessException("textFieldPart");
        throw null;
    }

    @Override
    public final FormItem.TextItem getFormItem() {
        return this.formItem;
    }

    /**
     * Delegates to the text part; getErrorMessage uses the result to choose between the empty and
     * not-valid messages.
     */
    @Override
    public final boolean isEmpty() {
        PasswordTextFieldPart passwordTextFieldPart = this.textFieldPart;
        if (passwordTextFieldPart != null) {
            return passwordTextFieldPart.isEmpty();
        }
        Intrinsics.throwUninitializedPropertyAccessException("textFieldPart");
        throw null;
    }

    /**
     * Trims the field text before building the answer. For example, "  hi " becomes "hi", while "
     * " trims to an empty string and yields an EmptyAnswerResult.
     */
    @Override
    public final AnswerResult getStepOutput() {
        PasswordTextFieldPart passwordTextFieldPart = this.textFieldPart;
        if (passwordTextFieldPart != null) {
            Editable text = passwordTextFieldPart.getField().getText();
            if (text != null) {
                String value = text.toString();
                if (value != null) {
                    String strTrim = StringsKt.trim((CharSequence) value).toString();
                    if (strTrim != null) {
                        if (strTrim.length() == 0) {
                            return new EmptyAnswerResult();
                        }
                        return new TextItemAnswerResult(strTrim);
                    }
                }
            }
            return new EmptyAnswerResult();
        }
        Intrinsics.throwUninitializedPropertyAccessException("textFieldPart");
        throw null;
    }
}
