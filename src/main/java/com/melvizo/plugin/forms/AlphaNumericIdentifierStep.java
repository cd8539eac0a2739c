/*
 * Presents a single text field for an alphanumeric form item, checks its text against the item's
 * regex or a default letters-digits-spaces pattern, and turns the trimmed text into the step's
 * answer. setupViews builds the field part, applies label, hint, placeholder and line settings,
 * registers a text-change callback that keeps the footer's continue button in step with
 * isValidInput, and hands the nested error handler to the field part. Validation itself runs in
 * ValidatedTextStep, which reads getInputText, isOptional and getValidationRegex from here. The
 * field part exists only after setupViews, and every reader of the text goes through it.
 */
package com.melvizo.plugin.forms;

import app.ui.action.ActionButtonFactory;

import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.widget.TextView;

import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.plugin.forms.model.FormItem;
import com.melvizo.privomex.plugin.forms.view.items.text.TextItemAnswerResult;

import app.forms.TextFieldPart;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.text.StringsKt;

import watchers.TextWatchers;

import ui.workflowstep.EmailStepView;

public final class AlphaNumericIdentifierStep extends ValidatedTextStep<FormItem.AlphaNumericIdentifierItem> {
    public final EmailStepView stepConfiguration;
    public final FormItem.AlphaNumericIdentifierItem formItem;
    public final TextItemAnswerResult previousAnswer;

    /**
     * Assigned only in setupViews; getInputText, isEmpty, getStepOutput and getFieldPart all read
     * it, so they rely on setupViews having run with a non-null context.
     */
    public TextFieldPart textFieldPart;

    @Override
    public final FormItem getFormItem() {
        return formItem;
    }

    @Override
    public final TextFieldPart getFieldPart() {
        return textFieldPart;
    }

    @Override
    public final String getValidationRegex() {
        String regex = formItem.getRegex();

        // With no item regex the default allows only ASCII letters, digits and spaces, in any
        // length including none; for example "AB 12" passes and "AB-12" fails. The base class
        // matches case-insensitively.
        if (regex == null) {
            return "[a-zA-Z0-9 ]*";
        }

        return regex;
    }

    @Override
    public final String getInputText() {
        // Returns the raw, untrimmed text, so the regex sees leading and trailing spaces even
        // though getStepOutput stores the trimmed value.
        Editable inputText = textFieldPart.getField().getText();
        if (inputText != null) return inputText.toString();
        return null;
    }

    @Override
    public final boolean isOptional() {
        return formItem.getOptional();
    }

    public AlphaNumericIdentifierStep(EmailStepView fragmentStepConfiguration, FormItem.AlphaNumericIdentifierItem formItem, TextItemAnswerResult previousAnswer) {
        super(formItem, fragmentStepConfiguration);
        this.stepConfiguration = fragmentStepConfiguration;
        this.formItem = formItem;
        this.previousAnswer = previousAnswer;
    }

    @Override
    public final boolean isEmpty() {
        // Blank means null text or only whitespace, so "   " counts as empty.
        Editable editable = this.textFieldPart.getField().getText();
        return editable == null || StringsKt.isBlank(editable.toString());
    }

    @Override
    public final boolean isValidInput() {
        // Whitespace-only text is stored as no answer (getStepOutput), so it counts as empty.
        return isEmpty() ? isOptional() : super.isValidInput();
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        // Without a context nothing is built and textFieldPart stays unset.
        final Context context = getContext();
        if (context == null) {
            return;
        }

        ActionButtonFactory viewFactory = stepConfiguration.factories.viewFactory;
        String label = formItem.getLabel();
        if (label == null) {
            label = "";
        }
        String hint = formItem.getHintText();
        if (hint == null) {
            hint = "";
        }

        String placeholder = formItem.getPlaceholder();
        if (placeholder == null) {
            placeholder = "";
        }
        // Null label, hint and placeholder were turned into empty strings above, so the field part
        // and its layout never receive null.
        TextFieldPart textFieldPart = new TextFieldPart(context, viewFactory, placeholder, new AlphaNumericTextChangeHandler(this));
        textFieldPart.getLayout().setHint(label);
        textFieldPart.getLayout().setHelperTextEnabled(true);
        textFieldPart.getLayout().setHelperText(hint);

        this.textFieldPart = textFieldPart;
        final TextView textField = this.textFieldPart.getField();

        // A null multiline flag is treated as false: single line, one minimum line, vertically
        // centred text; true gives a multi-line field with three minimum lines and text pinned to
        // the top.
        boolean singleLine = (formItem.getMultiline() != null ? !formItem.getMultiline() : true);
        textField.setSingleLine(singleLine);

        final int numberOfLines = (formItem.getMultiline() != null && formItem.getMultiline()) ? 3 : 1;
        this.textFieldPart.getField().setMinLines(numberOfLines);

        final int gravity = (formItem.getMultiline() != null && formItem.getMultiline()) ? Gravity.TOP : Gravity.CENTER_VERTICAL;
        this.textFieldPart.getField().setGravity(gravity);

        // Each text change re-runs isValidInput and enables or disables the footer's continue
        // button.
        TextWatchers.addOnTextChanged(this.textFieldPart.getField(), new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                getFooter().setCanContinue(isValidInput());
                return Unit.INSTANCE;
            }
        });
        // The previous answer is written back only after textFieldPart is assigned, since the
        // validation callbacks read that field; a null previous answer sets the text to null.
        this.textFieldPart.getField().setText(previousAnswer != null ? previousAnswer.getResultValue() : null);

        getContent().addContent(this.textFieldPart);
    }

    // Shows the validation error while the text is non-blank and invalid, clears it otherwise.
    public static final class AlphaNumericTextChangeHandler extends FunctionReferenceImpl implements Function1 {
        public AlphaNumericTextChangeHandler(Object receiver) {
            // Binds the step as the receiver of a one-argument function reference; invoke casts it
            // back to the step.
            super(1, receiver, AlphaNumericIdentifierStep.class, "handleTextChange", "handleTextChange(Ljava/lang/String;)V", 0);
        }

        @Override
        public Object invoke(Object text) {
            String s = (String) text;
            AlphaNumericIdentifierStep step = (AlphaNumericIdentifierStep) this.receiver;
            if (!StringsKt.isBlank(s) && !step.isValidInput()) {
                step.getFieldPart().setError(step.getErrorMessage());
            } else {
                step.getFieldPart().setError(null);
            }
            return Unit.INSTANCE;
        }
    }

    @Override
    public final AnswerResult getStepOutput() {
        Editable text = textFieldPart.getField().getText();
        // Trimming happens here, so "  ab1 " is stored as "ab1" and whitespace-only text becomes
        // an EmptyAnswerResult.
        String trimmed = text != null ? StringsKt.trim(text.toString()).toString() : null;
        if (trimmed == null || trimmed.isEmpty()) {
            return new EmptyAnswerResult();
        }
        return new TextItemAnswerResult(trimmed);
    }
}
