/*
 * Shows a multiple-choice list for a form item, restores earlier or preselected choices, validates
 * the number of selections against the item's minimum and maximum, and turns the selection into a
 * multiple-choice answer. setupViews builds the option list and initial selection, creates the
 * choice view, and wires both its check and text callbacks to revalidateInput, which calls
 * isValidInput and updates the footer and error text. The choice view is stored in
 * multipleSelectionPart, which isEmpty, isValidInput, getStepOutput and revalidateInput all read,
 * so these depend on setupViews having run with a context.
 */
package com.melvizo.plugin.forms;

import android.content.Context;
import android.view.View;

import app.util.CommonUtilsKt;

import com.melvizo.privomex.model.answer.choice.Choice;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.plugin.forms.model.FormItem;
import com.melvizo.privomex.plugin.forms.model.MultipleSelectionOption;
import com.melvizo.privomex.plugin.forms.view.items.multiple_selection.MultipleSelectionItemAnswerResult;

import app.forms.MultipleChoicePartView;
import app.forms.TextFieldPart2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.util.AppUtils;
import app.util.AppUtilsKt;

import ui.workflowstep.EmailStepView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MultipleSelectionStep extends FormPluginStep<FormItem.MultipleSelectionItem> {
    public final EmailStepView stepConfiguration;
    public final FormItem.MultipleSelectionItem formItem;
    public final MultipleSelectionItemAnswerResult previousAnswer;

    public MultipleChoicePartView multipleSelectionPart;

    @Override
    public final FormItem getFormItem() {
        return formItem;
    }

    @Override
    public final TextFieldPart2 getFieldPart() {
        // MultipleChoicePartView is returned as a TextFieldPart2, the type this override declares.
        return multipleSelectionPart;
    }

    public MultipleSelectionStep(EmailStepView fragmentStepConfiguration, FormItem.MultipleSelectionItem formItem, MultipleSelectionItemAnswerResult previousAnswer) {
        super(formItem, fragmentStepConfiguration);
        this.stepConfiguration = fragmentStepConfiguration;
        this.formItem = formItem;
        this.previousAnswer = previousAnswer;
    }

    @Override
    public final boolean isEmpty() {
        return this.multipleSelectionPart.getSelected().isEmpty();
    }

    @Override
    public final boolean isValidInput() {
        // An optional item is always valid, whatever the count or any blank other-text.
        if (formItem.getOptional()) {
            return true;
        }

        int selectionCount = multipleSelectionPart.getSelectedCount();

        String minOptionSelection = formItem.getMinSelection();
        // Missing bounds default to at least one and no upper limit; the limits are stored as
        // strings and parsed here. For min "2" and max "3", 1 or 4 selections fail and 2 or 3
        // pass.
        int minimumSelections = minOptionSelection != null ? Integer.parseInt(minOptionSelection) : 1;

        String maxOptionSelection = formItem.getMaxSelection();
        int maximumSelections = maxOptionSelection != null ? Integer.parseInt(maxOptionSelection) : Integer.MAX_VALUE;

        boolean valid = minimumSelections <= selectionCount && selectionCount <= maximumSelections;

        // Only the last selected option is checked for an other entry: if it is an OtherOption
        // with blank text the step is invalid even when the count is in range.
        Object lastOption = CollectionsKt.lastOrNull(multipleSelectionPart.getSelected());

        if (lastOption instanceof MultipleSelectionOption.OtherOption) {
            if (StringsKt.isBlank(((MultipleSelectionOption.OtherOption) lastOption).getText())) {
                valid = false;
            }
        }

        return valid;
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        Context context = getContext();
        if (context == null) {
            return;
        }

        List<MultipleSelectionOption> optionsList;

        if (formItem.getMultipleSelectionOptionsList() != null) {
            // A null show-other flag counts as false; the item's options and this flag go through
            // AppUtils.ensureOtherOption, and a null option list gives no options at all.
            boolean showOtherOption = formItem.getShowOtherOption() != null && formItem.getShowOtherOption();
            optionsList = AppUtils.ensureOtherOption(formItem.getMultipleSelectionOptionsList(), showOtherOption);
        } else {
            optionsList = Collections.emptyList();
        }

        List<Choice> choiceList;
        // A previous answer with a choice list wins over the item's own preselection, even when
        // that list is empty, in which case nothing starts selected.
        if (previousAnswer != null && previousAnswer.getChoices() != null) {
            choiceList = previousAnswer.getChoices();
        } else {
            List<Choice> preselectedChoiceList = new ArrayList<>();
            if (formItem.getMultipleSelectionOptionsList() != null) {
                for (MultipleSelectionOption option : formItem.getMultipleSelectionOptionsList()) {
                    // isPreSelected may be null, so it is compared to true rather than unboxed;
                    // each preselected option becomes a text choice built from its text and hint.
                    if (Intrinsics.areEqual(option.isPreSelected(), true)) {
                        Choice.TextChoice choice = new Choice.TextChoice(true, null, option.getText(), option.getHint(), true);
                        preselectedChoiceList.add(choice);
                    }
                }
            }
            choiceList = preselectedChoiceList;
        }


        List<MultipleSelectionOption> preSelectedOptions;

        if (!choiceList.isEmpty()) {
            // Choices from either source are mapped back to options with choiceToOption, so the
            // view receives options for both its list and its initial selection; the initial
            // capacity equals the choice count.
            List<MultipleSelectionOption> selectedOptions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(choiceList, 10));
            for (Choice choice : choiceList) {
                selectedOptions.add(AppUtilsKt.choiceToOption(choice));
            }
            preSelectedOptions = selectedOptions;
        } else {
            preSelectedOptions = Collections.emptyList();
        }

        MultipleChoicePartView multipleChoicePart = new MultipleChoicePartView(
                context,
                stepConfiguration.factories.viewFactory,
                formItem.getLabel(),
                formItem.getOptional(),
                optionsList,
                preSelectedOptions,
                2
        );

        multipleChoicePart.setOnCheckedChangeListener(new Function2<View, Boolean, Unit>() {
            @Override
            public Unit invoke(View view, Boolean aBoolean) {
                revalidateInput(MultipleSelectionStep.this);

                return Unit.INSTANCE;
            }
        });

        multipleChoicePart.setOnTextChangedListener(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                revalidateInput(MultipleSelectionStep.this);
                return Unit.INSTANCE;
            }
        });

        // The callbacks above call revalidateInput, which reads this field, so it is stored here
        // before the view is added to the content.
        this.multipleSelectionPart = multipleChoicePart;

        getContent().addContent(multipleSelectionPart);
    }

    /**
     * A valid state clears the error text and enables the continue button. An invalid state only disables the continue button
     * and shows no message.
     */
    public static final void revalidateInput(MultipleSelectionStep step) {
        if (step.isValidInput()) {
            step.multipleSelectionPart.setError("");
            step.getFooter().setCanContinue(true);
        } else {
            step.getFooter().setCanContinue(false);
        }
    }

    @Override
    public final AnswerResult getStepOutput() {
        List<MultipleSelectionOption> selected = this.multipleSelectionPart.getSelected();

        // No selection gives an EmptyAnswerResult; otherwise the selected options become one
        // answer marked as multiple choice.
        if (selected.isEmpty()) {
            return new EmptyAnswerResult();
        } else {
            return CommonUtilsKt.toAnswerResult(selected, MultipleSelectionItemAnswerResult.AnswerStyle.MULTIPLE_CHOICE);
        }
    }
}
