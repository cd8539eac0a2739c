/*
 * Presents a one-line numeric field, optionally currency-formatted with a prefix or suffix symbol,
 * validates its text and stores the trimmed text with a parsed amount as the answer. Validation
 * chooses a path by item settings: an item regex or the currency type hands off to
 * ValidatedTextStep, and everything else must parse as a float. getCurrencyFormatter is used
 * twice, to format input in the field part and to parse the amount in getStepOutput. setupViews
 * must run first, since the other members read numberFieldPart.
 */
package com.melvizo.plugin.forms;

import app.ui.action.ActionButtonFactory;

import android.content.Context;
import android.text.Editable;

import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.plugin.forms.model.FormItem;
import com.melvizo.privomex.plugin.forms.view.items.number.NumberItemAnswerResult;

import app.forms.CurrencyFormatter;
import app.forms.FormattedTextFieldPart;
import app.forms.TextFieldPart2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.text.StringsKt;

import watchers.TextWatchers;

import ui.workflowstep.EmailStepView;

public final class NumberStep extends ValidatedTextStep<FormItem.NumberItem> {
    public final EmailStepView stepConfiguration;
    public final FormItem.NumberItem formItem;
    public final NumberItemAnswerResult previousAnswer;

    public FormattedTextFieldPart numberFieldPart;

    @Override
    public final FormItem getFormItem() {
        return formItem;
    }

    @Override
    public final TextFieldPart2 getFieldPart() {
        return numberFieldPart;
    }

    @Override
    public final String getValidationRegex() {
        if (formItem.getNumberType() == FormItem.NumberItem.Type.CURRENCY) {
            // Currency items return no regex, so the base check accepts any non-empty trimmed
            // text, or empty text when optional; other types pass the item regex, which may be
            // null.
            return null;
        } else {
            return formItem.getRegex();
        }
    }

    @Override
    public final String getInputText() {
        Editable inputText = numberFieldPart.getField().getText();
        // Unlike isEmpty, this trims, so "  " is treated as empty by validation.
        return inputText != null ? StringsKt.trim(inputText.toString()).toString() : null;
    }

    @Override
    public final boolean isOptional() {
        return formItem.getOptional();
    }

    public NumberStep(EmailStepView fragmentStepConfiguration, FormItem.NumberItem formItem, NumberItemAnswerResult previousAnswer) {
        super(formItem, fragmentStepConfiguration);
        this.stepConfiguration = fragmentStepConfiguration;
        this.formItem = formItem;
        this.previousAnswer = previousAnswer;
    }

    @Override
    public final boolean isEmpty() {
        Editable editable = this.numberFieldPart.getField().getText();
        // Only zero-length text counts as empty here; whitespace-only text is not empty, unlike
        // the trimmed value used in validation.
        return editable == null || editable.toString().isEmpty();
    }

    public final CurrencyFormatter getCurrencyFormatter() {
        // Chosen by currency code alone, not by number type, and a new formatter is made on each
        // call; without a code the field is unformatted and getStepOutput stores no amount.
        if (formItem.getCurrencyCode() != null) {
            return new CurrencyFormatter(formItem.getCurrencyCode());
        } else {
            return null;
        }
    }

    @Override
    public final boolean isValidInput() {
        String inputText = getInputText();
        // Any item regex, or the currency type, defers to the base rules; the float check below
        // runs only for non-currency items with no regex.
        if (formItem.getRegex() != null || formItem.getNumberType() == FormItem.NumberItem.Type.CURRENCY) {
            return super.isValidInput();
        }

        // Optional items accept an empty trimmed text; a required empty text fails below because
        // it does not parse.
        if (formItem.getOptional() && (inputText == null || inputText.length() == 0)) {
            return true;
        }

        Float value;

        try {
            // toFloatOrNull screens the text first, so parseFloat normally runs only on text it
            // accepts; the catch still maps any parse failure to invalid. For example "12.5"
            // passes while "12,5" and "abc" fail.
            if (inputText != null && StringsKt.toFloatOrNull(inputText) != null) {
                value = Float.parseFloat(inputText);
            } else {
                value = null;
            }
        } catch (NumberFormatException e) {
            value = null;
        }

        return value != null;
    }

    @Override
    public final void setupViews() {
        super.setupViews();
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
        String placeholder;

        // The item placeholder wins; otherwise currency items show "0.00" and others nothing.
        if (formItem.getPlaceholder() != null) {
            placeholder = formItem.getPlaceholder();
        } else if (formItem.getNumberType() == FormItem.NumberItem.Type.CURRENCY) {
            placeholder = "0.00";
        } else {
            placeholder = "";
        }

        FormattedTextFieldPart numberFieldPart = new FormattedTextFieldPart(context, viewFactory, placeholder, getCurrencyFormatter());
        numberFieldPart.getLayout().setHint(label);
        numberFieldPart.getLayout().setHelperTextEnabled(true);
        numberFieldPart.getLayout().setHelperText(hint);

        this.numberFieldPart = numberFieldPart;

        numberFieldPart.getField().setMaxLines(1);
        numberFieldPart.getField().setSingleLine(true);
        // The symbol is shown only for currency and unit types, before the text when leading and
        // after it when trailing; any other position shows no symbol.
        if (formItem.getNumberType() == FormItem.NumberItem.Type.CURRENCY || formItem.getNumberType() == FormItem.NumberItem.Type.UNITS) {
            if (formItem.getSymbolPosition() == FormItem.NumberItem.Position.LEADING) {
                this.numberFieldPart.getLayout().setPrefixText(formItem.getSymbol());
            } else if (formItem.getSymbolPosition() == FormItem.NumberItem.Position.TRAILING) {
                this.numberFieldPart.getLayout().setSuffixText(formItem.getSymbol());
            }
        }

        // The handler sets or clears the field error on change; it is added before the previous
        // answer is written back, and both come after numberFieldPart is assigned because the
        // handler reads it.
        TextWatchers.addOnTextChanged(this.numberFieldPart.getField(), new NumberTextChangeHandler(this));
        this.numberFieldPart.getField().setText(previousAnswer != null ? previousAnswer.getResultValue() : null);

        getContent().addContent(this.numberFieldPart);
    }

    // Shows the validation error while the text is non-blank and invalid, clears it otherwise.
    public static final class NumberTextChangeHandler extends FunctionReferenceImpl implements Function1 {
        public NumberTextChangeHandler(Object receiver) {
            super(1, receiver, NumberStep.class, "handleTextChange", "handleTextChange(Ljava/lang/String;)V", 0);
        }

        @Override
        public Object invoke(Object text) {
            String s = (String) text;
            NumberStep step = (NumberStep) this.receiver;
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
        String trimmed;

        Editable text = numberFieldPart.getField().getText();
        if (text != null) {
            trimmed = StringsKt.trim(text.toString()).toString();
        } else {
            trimmed = null;
        }

        if (trimmed == null || trimmed.isEmpty()) {
            return new EmptyAnswerResult();
        }

        Double value;

        CurrencyFormatter currencyFormatter = getCurrencyFormatter();
        // The amount comes only from the currency formatter; without a currency code the answer
        // holds the text with a null amount, so "42" is stored as text "42" and no value.
        if (currencyFormatter != null) {
            value = currencyFormatter.parseAmount(trimmed);
        } else {
            value = null;
        }

        return new NumberItemAnswerResult(trimmed, value);
    }
}
