/*
 * Builds and validates one date question of a form as a workflow step. setupViews creates a
 * DateItemPart from the FormItem.DateItem, restores any earlier answer and wires three callbacks:
 * focus, typing and date change. Each callback leads to updateContinueButton, which checks the
 * entry with isValidInput, shows or clears the field error and enables the footer's continue
 * action. getStepOutput turns the part's parsed date into the step's answer. setupViews must run
 * with a context before the methods that read dateItemPart.
 */
package com.melvizo.plugin.forms;

import android.content.Context;
import android.text.Editable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import ui.workflowstep.EmailStepView;
import ui.workflowstep.Alignment;

import app.ui.action.ActionButtonFactory;

import app.forms.TextFieldPart2;

import watchers.TextWatchers;

import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.plugin.forms.model.FormItem;
import com.melvizo.privomex.plugin.forms.view.items.date.DateItemAnswerResult;
import com.melvizo.privomex.plugin.forms.view.items.date.DateItemPart;

import java.util.Date;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.NoWhenBranchMatchedException;
import android.text.InputType;

/**
 * A date form item
 */
public final class FormDateStep extends FormPluginStep {
    /**
     * Source of the view factory, read through stepView when the part is built.
     */
    public final EmailStepView stepConfiguration;
    /**
     * Stays null until setupViews runs with a non-null context, so every method here that reads it
     * throws UninitializedPropertyAccessException before that.
     */
    public DateItemPart dateItemPart;
    @Nullable
    public final DateItemAnswerResult previousAnswer;
    public final FormItem.DateItem formItem2;

    public FormDateStep(EmailStepView stepConfiguration, FormItem.DateItem formItem, @Nullable DateItemAnswerResult previousAnswer) {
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
        // Without a context nothing is built or added, and dateItemPart stays null.
        Context context = this.getContext();
        if (context != null) {
            ActionButtonFactory viewFactory = this.stepConfiguration.stepView.viewFactory;
            String label = this.formItem2.getLabel();
            // A missing label or helper text becomes an empty string, so the layout setters always
            // receive text.
            if (label == null) {
                label = "";
            }

            String hintText = this.formItem2.getHintText();
            if (hintText == null) {
                hintText = "";
            }

            // This is true for DATE_OF_BIRTH and also when the item has no date type.
            boolean isNotCalendar = this.formItem2.getDateType() != FormItem.DateItem.DateType.CALENDAR;
            // The handler holds this step as its receiver, so focus events come back into this
            // instance.
            DateFocusHandler focusHandler = new DateFocusHandler(this);
            DateItemPart dateItemPart = new DateItemPart(context, viewFactory, null, 0, Alignment.START, isNotCalendar,
                    focusHandler);
            dateItemPart.getLayout().setHint(label);
            dateItemPart.getLayout().setHelperTextEnabled(true);
            dateItemPart.getLayout().setHelperText(hintText);
            this.dateItemPart = dateItemPart;
            dateItemPart.getField().setMaxLines(1);
            if (this.dateItemPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
                throw null;
            }
            dateItemPart.getField().setSingleLine(true);
            if (this.dateItemPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
                throw null;
            }
            // Typed dates are entered with the numeric keyboard.
            dateItemPart.getField().setInputType(InputType.TYPE_CLASS_NUMBER);
            if (this.dateItemPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
                throw null;
            }
            // Each text change re-validates without forcing an error to show (showError false).
            TextWatchers.onTextChanged(dateItemPart.getField(), new DateTextChangeListener());
            if (this.dateItemPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
                throw null;
            }
            // A picked or parsed date re-validates and shows the error at once; the date string
            // passed in is ignored.
            dateItemPart.setOnDateChange(new DateChangeListener());
            if (this.dateItemPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
                throw null;
            }
            // The field is cleared and the saved date applied only after the listeners are
            // attached.
            dateItemPart.getField().setText(null);
            DateItemAnswerResult previous = this.previousAnswer;
            if (previous != null) {
                Date answerResult = previous.getAnswerResult();
                if (answerResult != null) {
                    if (this.dateItemPart == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
                        throw null;
                    }
                    dateItemPart.setDate(answerResult);
                }
            }

            this.getContent().addContent(this.dateItemPart);
        }

    }

    @Override
    public TextFieldPart2 getFieldPart() {
        if (this.dateItemPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
            throw null;
        }
        return this.dateItemPart;
    }

    /**
     * Example: with a required item, a half-typed date and showError true, isValidInput is false,
     * so the error message is set and continue is disabled. With showError false, an error already
     * on the field stays as it was.
     */
    public final void updateContinueButton(boolean showError) {
        if (this.dateItemPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
            throw null;
        }
        // The hint is cleared on every check; the focus handler puts the placeholder back when a
        // typed-date field gains focus.
        dateItemPart.getField().setHint(null);
        boolean validInput = this.isValidInput();
        if (validInput) {
            if (this.dateItemPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
                throw null;
            }
            // An empty string clears any error that an earlier check left on the field.
            dateItemPart.setError("");
        } else if (showError) {
            if (this.dateItemPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
                throw null;
            }
            String error = this.getErrorMessage();
            dateItemPart.setError(error);
        }

        this.getFooter().setCanContinue(validInput);
    }

    @Override
    public boolean isEmpty() {
        if (this.dateItemPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
            throw null;
        }
        Editable text = dateItemPart.getField().getText();
        if (text != null) {
            String value = text.toString();
            if (value != null && value.length() != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isValidInput() {
        // An optional item passes even when the part holds a malformed or partial date.
        if (this.formItem2.getOptional()) {
            return true;
        }
        if (this.dateItemPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
            throw null;
        }
        if (!dateItemPart.isValid()) {
            return false;
        }
        FormItem.DateItem.DateType dateType = this.formItem2.getDateType();
        // A null date type takes the else branch, where any parsed date passes, as it does for
        // CALENDAR.
        if (dateType != null && dateType != FormItem.DateItem.DateType.CALENDAR) {
            if (dateType != FormItem.DateItem.DateType.DATE_OF_BIRTH) {
                // Any date type other than CALENDAR and DATE_OF_BIRTH ends validation with an
                // exception.
                throw new NoWhenBranchMatchedException();
            }
            if (this.dateItemPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
                throw null;
            }
            // A date of birth has to lie in the past
            Date date = dateItemPart.getDate();
            if (date != null) {
                // Example: a date one day after the present moment gives false, while a date a
                // year earlier gives true. A null date falls through to false.
                return new Date().after(date);
            }
        } else {
            if (this.dateItemPart == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
                throw null;
            }
            if (dateItemPart.getDate() != null) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public FormItem getFormItem() {
        return this.formItem2;
    }

    @Override
    public AnswerResult getStepOutput() {
        if (this.dateItemPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
            throw null;
        } else {
            Date date = dateItemPart.getDate();
            if (date != null) {
                return new DateItemAnswerResult(date);
            } else {
                return new EmptyAnswerResult();
            }
        }
    }

    /**
     * Field change listeners
     */
    private final class DateFocusHandler extends FunctionReferenceImpl implements Function1 {
        @Override
        public final Object invoke(Object value) {
            boolean hasFocus = (Boolean) value;
            FormDateStep receiver = (FormDateStep) this.receiver;
            if (!hasFocus) {
                // Losing focus runs a full check with the error shown.
                receiver.updateContinueButton(true);
            } else {
                FormItem.DateItem.DateType dateType = receiver.formItem2.getDateType();
                // For a calendar item, gaining focus opens the picker in this step's child
                // fragment manager and stops there, so no hint is set.
                if (dateType == FormItem.DateItem.DateType.CALENDAR) {
                    if (receiver.dateItemPart == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
                        throw null;
                    }

                    DateItemPart part = receiver.dateItemPart;
                    FragmentManager childFragmentManager = receiver.getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(childFragmentManager, "this.childFragmentManager");
                    part.showDatePicker(childFragmentManager);
                    return Unit.INSTANCE;
                }

                // For typed dates the hint is the item's placeholder, or the fixed day/month/year
                // pattern when it has none.
                if (dateType == null || dateType == FormItem.DateItem.DateType.DATE_OF_BIRTH) {
                    String hint;
                    if (receiver.dateItemPart == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dateItemPart");
                        throw null;
                    }

                    String placeholder = receiver.formItem2.getPlaceholder();
                    if (placeholder != null) {
                        hint = placeholder;
                    } else {
                        hint = "DD/MM/YYYY";
                    }

                    receiver.dateItemPart.getField().setHint(hint);
                }
            }

            return Unit.INSTANCE;
        }

        public DateFocusHandler(Object receiver) {
            // Arity 1 with this step as receiver; the name and signature strings identify the
            // bound handleFocus function.
            super(1, receiver, FormDateStep.class, "handleFocus", "handleFocus(Z)V", 0);
        }
    }

    /**
     * Field change listeners
     */
    private final class DateTextChangeListener extends Lambda implements Function1 {
        @Override
        public final Object invoke(Object value) {
            Intrinsics.checkNotNullParameter((String) value, "it");
            // The typed string is only null-checked; validation reads the part itself.
            FormDateStep.this.updateContinueButton(false);
            return Unit.INSTANCE;
        }

        DateTextChangeListener() {
            super(1);
        }
    }

    /**
     * Field change listeners
     */
    private final class DateChangeListener extends Lambda implements Function1 {
        @Override
        public final Object invoke(Object value) {
            String date = (String) value;
            FormDateStep.this.updateContinueButton(true);
            return Unit.INSTANCE;
        }

        DateChangeListener() {
            super(1);
        }
    }
}
