/*
 * Collects masked text for a secure form item as a workflow step. setupViews builds a
 * PasswordTextFieldPart through its factory and gives it a text-change handler that shows or
 * clears the field error. A second watcher recomputes the footer's continue state on every change.
 * Validation comes from the ValidatedTextStep base, which reads getValidationRegex, isOptional and
 * the input text. setupViews must run with a context before the methods that read textFieldPart.
 */
package com.melvizo.plugin.forms;

import android.content.Context;
import android.text.Editable;

import androidx.annotation.NonNull;

import ui.workflowstep.EmailStepView;

import app.ui.action.ActionButtonFactory;

import app.forms.PasswordTextFieldPart;
import app.forms.TextFieldPart2;

import watchers.TextWatchers;

import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.plugin.forms.model.FormItem;
import com.melvizo.privomex.plugin.forms.view.items.text.TextItemAnswerResult;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.text.StringsKt;

/**
 * A secure text entry form item
 */
public final class FormSecureStep extends ValidatedTextStep {
    public final EmailStepView stepConfiguration;
    /**
     * Its result value, or null, becomes the field's initial text.
     */
    public final TextItemAnswerResult previousAnswer;
    /**
     * Null until setupViews builds it with a context.
     */
    public PasswordTextFieldPart textFieldPart;
    public final FormItem.SecureItem formItem2;

    public FormSecureStep(EmailStepView stepConfiguration, FormItem.SecureItem formItem, TextItemAnswerResult previousAnswer) {
        super(formItem, stepConfiguration);
        Intrinsics.checkNotNullParameter(stepConfiguration, "fragmentStepConfiguration");
        Intrinsics.checkNotNullParameter(formItem, "formItem");
        this.stepConfiguration = stepConfiguration;
        this.formItem2 = formItem;
        this.previousAnswer = previousAnswer;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        Context context = this.getContext();
        if (context != null) {
            ActionButtonFactory viewFactory = this.stepConfiguration.stepView.viewFactory;
            String label = this.formItem2.getLabel();
            if (label == null) {
                label = "";
            }

            String hintText = this.formItem2.getHintText();
            if (hintText == null) {
                hintText = "";
            }

            // Null label, helper text and placeholder become empty strings before they reach the
            // factory.
            String placeholder = this.formItem2.getPlaceholder();
            if (placeholder == null) {
                placeholder = "";
            }

            // The handler receives this step as its receiver, so its error updates apply to this
            // instance.
            this.textFieldPart = PasswordTextFieldPart.create(context, viewFactory, label,
                    hintText, placeholder, true, new TextChangeHandler(this));

            // This watcher updates only the continue state; the field error is left to
            // TextChangeHandler.
            TextWatchers.onTextChanged(this.textFieldPart.getField(), new SecureTextChangeListener());
            PasswordTextFieldPart part = this.textFieldPart;
            if (part == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textFieldPart");
                throw null;
            }

            // The earlier answer is written only after both handlers are in place.
            part.getField().setText(this.previousAnswer != null ? this.previousAnswer.getResultValue() : null);
            this.getContent().addContent(this.textFieldPart);
        }

    }

    @NonNull
    @Override
    public FormItem getFormItem() {
        return this.formItem2;
    }

    @Override
    public AnswerResult getStepOutput() {
        if (this.textFieldPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textFieldPart");
            throw null;
        }

        // The raw, untrimmed text always becomes a TextItemAnswerResult, including empty text;
        // there is no EmptyAnswerResult path here.
        String text = String.valueOf(this.textFieldPart.getField().getText());
        return new TextItemAnswerResult(text);
    }

    @Override
    public boolean isEmpty() {
        if (this.textFieldPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textFieldPart");
            throw null;
        }

        // Emptiness is decided by the part itself.
        return this.textFieldPart.isEmpty();
    }

    @Override
    public String getInputText() {
        if (this.textFieldPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textFieldPart");
            throw null;
        }

        Editable text = this.textFieldPart.getField().getText();
        // Null when the field has no Editable; the text is otherwise returned untrimmed.
        return text != null ? text.toString() : null;
    }

    @Override
    public TextFieldPart2 getFieldPart() {
        if (this.textFieldPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textFieldPart");
            throw null;
        }
        return this.textFieldPart;
    }

    @androidx.annotation.Nullable
    @Override
    public String getValidationRegex() {
        // Unlike the email step, there is no fallback pattern, so this returns null when the item
        // has no regex.
        return this.formItem2.getRegex();
    }

    @Override
    public boolean isOptional() {
        return this.formItem2.getOptional();
    }

    /**
     * Field change listeners
     */
    private final class TextChangeHandler extends FunctionReferenceImpl implements Function1 {
        @Override
        public final Object invoke(Object value) {
            String text = (String) value;
            Intrinsics.checkNotNullParameter(text, "p0");
            FormSecureStep receiver = (FormSecureStep) this.receiver;
            TextFieldPart2 fieldPart;
            String error;
            if (!StringsKt.isBlank(text) && !receiver.isValidInput()) {
                fieldPart = receiver.getFieldPart();
                error = receiver.getErrorMessage();
            } else {
                fieldPart = receiver.getFieldPart();
                error = null;
            }
            fieldPart.setError(error);
            return Unit.INSTANCE;
        }

        public TextChangeHandler(Object receiver) {
            // Arity 1 with the step as receiver; the strings identify the bound handleTextChange
            // function.
            super(1, receiver, FormSecureStep.class, "handleTextChange", "handleTextChange(Ljava/lang/String;)V", 0);
        }
    }

    /**
     * Field change listeners
     */
    private final class SecureTextChangeListener extends Lambda implements Function1 {
        @Override
        public final Object invoke(Object value) {
            Intrinsics.checkNotNullParameter((String) value, "it");
            // Continue is enabled exactly when the current input passes validation.
            FormSecureStep.this.getFooter().setCanContinue(FormSecureStep.this.isValidInput());
            return Unit.INSTANCE;
        }

        SecureTextChangeListener() {
            super(1);
        }
    }
}
