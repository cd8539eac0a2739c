/*
 * Collects one email address as a form workflow step. setupViews builds an EmailTextFieldPart from
 * the FormItem.EmailItem, restores a previous answer and attaches focus and typing callbacks. Both
 * callbacks go through updateContinueButton, which calls isValidInput from the ValidatedTextStep
 * base and uses the result to set the field error and the footer's continue state.
 * getValidationRegex and isOptional feed the item's rules to that base, and getStepOutput returns
 * the trimmed text as the answer. setupViews must run with a context before the methods that read
 * emailFieldPart.
 */
package com.melvizo.plugin.forms;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.View;

import androidx.annotation.NonNull;

import ui.workflowstep.EmailStepView;

import app.ui.action.ActionButtonFactory;

import app.forms.EmailTextFieldPart;
import app.forms.FocusChangeListener;
import app.forms.TextFieldPart2;

import watchers.TextWatchers;

import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.plugin.forms.model.FormItem;
import com.melvizo.privomex.plugin.forms.view.items.email.EmailItemAnswerResult;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.text.StringsKt;

/**
 * An email text entry form item
 */
public final class FormEmailStep extends ValidatedTextStep {
    public final EmailStepView stepConfiguration;
    /**
     * Null until setupViews builds it; methods that read it throw
     * UninitializedPropertyAccessException before then.
     */
    public EmailTextFieldPart emailFieldPart;
    /**
     * Its result value, or null when there is no earlier answer, becomes the field's initial text.
     */
    public final EmailItemAnswerResult previousAnswer;
    public final FormItem.EmailItem formItem2;

    public FormEmailStep(EmailStepView stepConfiguration, FormItem.EmailItem formItem, EmailItemAnswerResult previousAnswer) {
        super(formItem, stepConfiguration);
        Intrinsics.checkNotNullParameter(stepConfiguration, "fragmentStepConfiguration");
        Intrinsics.checkNotNullParameter(formItem, "formItem");
        this.stepConfiguration = stepConfiguration;
        this.formItem2 = formItem;
        this.previousAnswer = previousAnswer;
    }

    @Override
    public String getValidationRegex() {
        String regex = this.formItem2.getRegex();
        return regex == null ? "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$" : regex;
    }

    @Override
    public boolean isOptional() {
        // The item's optional flag is passed through unchanged.
        return this.formItem2.getOptional();
    }

    @Override
    public void setupViews() {
        super.setupViews();
        Context context = this.getContext();
        // Without a context no field is built and emailFieldPart stays null.
        if (context != null) {
            ActionButtonFactory viewFactory = this.stepConfiguration.stepView.viewFactory;
            String label = this.formItem2.getLabel();
            // Null label, helper text and placeholder all become empty strings before they reach
            // the part.
            if (label == null) {
                label = "";
            }

            String hintText = this.formItem2.getHintText();
            if (hintText == null) {
                hintText = "";
            }

            String placeholder = this.formItem2.getPlaceholder();
            if (placeholder == null) {
                placeholder = "";
            }

            EmailTextFieldPart emailFieldPart = new EmailTextFieldPart(context, viewFactory, placeholder);
            emailFieldPart.getLayout().setHint(label);
            emailFieldPart.getLayout().setHelperTextEnabled(true);
            emailFieldPart.getLayout().setHelperText(hintText);
            this.emailFieldPart = emailFieldPart;
            emailFieldPart.getField().setMaxLines(1);
            if (this.emailFieldPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emailFieldPart");
                throw null;
            }
            // The text class with the email variation gives an email-address keyboard.
            emailFieldPart.getField().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            if (this.emailFieldPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emailFieldPart");
                throw null;
            }
            // The listener is handed this step, so focus changes come back into this instance.
            emailFieldPart.getField().setOnFocusChangeListener(new FocusChangeListener(this, 0));
            if (this.emailFieldPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emailFieldPart");
                throw null;
            }
            // Typing re-validates without forcing an error. onFieldFocusChange shows errors when
            // focus is lost.
            TextWatchers.onTextChanged(emailFieldPart.getField(), new EmailTextChangeListener());
            if (this.emailFieldPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emailFieldPart");
                throw null;
            }

            // The earlier answer is written only after the listeners are attached.
            emailFieldPart.getField().setText(this.previousAnswer != null ? this.previousAnswer.getResultValue() : null);
            this.getContent().addContent(this.emailFieldPart);
        }

    }

    @NonNull
    @Override
    public FormItem getFormItem() {
        return this.formItem2;
    }

    @Override
    public AnswerResult getStepOutput() {
        if (this.emailFieldPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emailFieldPart");
            throw null;
        }

        Editable text = this.emailFieldPart.getField().getText();
        if (text != null) {
            String value = text.toString();
            if (value != null) {
                String trimmed = StringsKt.trim((CharSequence) value).toString();
                if (trimmed != null) {
                    AnswerResult result;
                    if (trimmed.length() == 0) {
                        result = new EmptyAnswerResult();
                    } else {
                        result = new EmailItemAnswerResult(trimmed);
                    }

                    return result;
                }
            }
        }

        return new EmptyAnswerResult();
    }

    @Override
    public TextFieldPart2 getFieldPart() {
        if (this.emailFieldPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emailFieldPart");
            throw null;
        }

        return this.emailFieldPart;
    }

    public final void updateContinueButton(boolean showError) {
        // Example: a required, empty field that loses focus is invalid, but because the text is
        // empty no error message is set; continue is still disabled. Invalid input with showError
        // false leaves any earlier error in place.
        String error;
        if (!this.isValidInput()) {
            if (showError) {
                if (this.emailFieldPart == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emailFieldPart");
                    throw null;
                }

                CharSequence text = this.emailFieldPart.getField().getText();
                boolean isTextEmpty;
                // Emptiness is judged on the raw text, so a single space still gets the error
                // message.
                if (text != null && text.length() != 0) {
                    isTextEmpty = false;
                } else {
                    isTextEmpty = true;
                }

                if (!isTextEmpty) {
                    if (this.emailFieldPart == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("emailFieldPart");
                        throw null;
                    }

                    error = this.getErrorMessage();
                    this.emailFieldPart.setError(error);
                }
            }
        } else {
            if (this.emailFieldPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emailFieldPart");
                throw null;
            }

            error = "";
            this.emailFieldPart.setError(error);
        }

        // isValidInput is evaluated a second time here, and that result sets the continue state.
        this.getFooter().setCanContinue(this.isValidInput());
    }

    @Override
    public boolean isEmpty() {
        if (this.emailFieldPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emailFieldPart");
            throw null;
        }

        Editable text = this.emailFieldPart.getField().getText();
        if (text != null) {
            String value = text.toString();
            if (value != null && value.length() != 0) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String getInputText() {
        if (this.emailFieldPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emailFieldPart");
            throw null;
        }

        Editable text = this.emailFieldPart.getField().getText();
        String inputText;
        if (text != null) {
            inputText = text.toString();
        } else {
            inputText = null;
        }

        return inputText;
    }

    /**
     * Gaining focus does nothing; losing it runs a check with errors shown.
     */
    public static final void onFieldFocusChange(FormEmailStep step, View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(step, "this$0");
        if (!hasFocus) {
            step.updateContinueButton(true);
        }

    }

    /**
     * Field change listeners
     */
    private final class EmailTextChangeListener extends Lambda implements Function1 {
        @Override
        public Object invoke(Object value) {
            // The typed string is only null-checked; the check reads the field itself.
            Intrinsics.checkNotNullParameter((String) value, "it");
            FormEmailStep.this.updateContinueButton(false);
            return Unit.INSTANCE;
        }

        EmailTextChangeListener() {
            super(1);
        }
    }
}
