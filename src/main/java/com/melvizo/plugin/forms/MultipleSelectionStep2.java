/*
 * Single-choice step built from a multiple-selection form item. setupViews does the main work. It
 * builds the list of shown options, restores earlier choices or the first pre-selected option, and
 * creates a MultipleChoicePartView. Its check and text listeners both call updateContinueState.
 * The validity, emptiness, field-part and output methods all read singleSelectionItemPart, which
 * is set only in setupViews. Calling them before a successful setup throws an
 * uninitialized-property exception. The output is an EmptyAnswerResult when nothing is selected,
 * and a SINGLE_CHOICE answer otherwise.
 */
package com.melvizo.plugin.forms;

import android.content.Context;
import android.view.View;

import ui.workflowstep.EmailStepView;

import com.melvizo.privomex.backend.views.main_parts.Content;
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
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import app.util.AppUtils;
import app.util.AppUtilsKt;

import app.util.CommonUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MultipleSelectionStep2 extends FormPluginStep<FormItem.MultipleSelectionItem> {
    public final EmailStepView fragmentStepConfiguration;
    public final MultipleSelectionItemAnswerResult answerResult;
    /**
     * Holds the same item that the constructor also hands to the superclass.
     */
    public final FormItem.MultipleSelectionItem formItem;
    /**
     * Assigned only in setupViews, and only when a context exists; every accessor below throws
     * while it is unset.
     */
    public MultipleChoicePartView singleSelectionItemPart;

    /**
     * Delegates to the choice part; getErrorMessage uses the result to choose between the empty
     * and not-valid messages.
     */
    @Override
    public final boolean isEmpty() {
        MultipleChoicePartView multipleChoicePartView = this.singleSelectionItemPart;
        if (multipleChoicePartView != null) {
            return multipleChoicePartView.isEmpty();
        }
        Intrinsics.throwUninitializedPropertyAccessException("singleSelectionItemPart");
        throw null;
    }

    /**
     * answerResult is not null-checked; null means there is no previous answer to restore.
     */
    public MultipleSelectionStep2(EmailStepView fragmentStepConfiguration2, FormItem.MultipleSelectionItem formItem2, MultipleSelectionItemAnswerResult answerResult2) {
        super(formItem2, fragmentStepConfiguration2);
        Intrinsics.checkNotNullParameter(fragmentStepConfiguration2, "fragmentStepConfiguration");
        Intrinsics.checkNotNullParameter(formItem2, "formItem");
        this.fragmentStepConfiguration = fragmentStepConfiguration2;
        this.formItem = formItem2;
        this.answerResult = answerResult2;
    }

    @Override
    public final void setupViews() {
        List options;
        List<Choice> list;
        MultipleSelectionOption otherOption;
        MultipleSelectionOption multipleSelectionOption;
        int i = 0;
        super.setupViews();
        Context context = getContext();
        // Without a context nothing is built, and singleSelectionItemPart stays unset.
        if (context != null) {
            List<MultipleSelectionOption> multipleSelectionOptionsList = this.formItem.getMultipleSelectionOptionsList();
            if (multipleSelectionOptionsList != null) {
                Boolean showOtherOption = this.formItem.getShowOtherOption();
                // A null showOtherOption counts as false when the option list is passed through
                // ensureOtherOption.
                options = AppUtils.ensureOtherOption(multipleSelectionOptionsList, showOtherOption != null ? showOtherOption.booleanValue() : false);
            } else {
                // A missing option list gives an empty option set rather than null.
                options = CollectionsKt.emptyList();
            }
            MultipleSelectionItemAnswerResult choices = this.answerResult;
            if (choices == null || (list = choices.getChoices()) == null) {
                // No previous answer: start from the option marked as pre-selected, if any
                ArrayList<Choice> choices2 = new ArrayList<>();
                list = choices2;
                Iterable<MultipleSelectionOption> multipleSelectionOptionsList2 = this.formItem.getMultipleSelectionOptionsList();
                if (multipleSelectionOptionsList2 != null) {
                    Iterator<MultipleSelectionOption> it = multipleSelectionOptionsList2.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            multipleSelectionOption = null;
                            break;
                        }
                        multipleSelectionOption = it.next();
                        // Only the first option whose isPreSelected is exactly TRUE is used; a
                        // null flag counts as not pre-selected.
                        if (Intrinsics.areEqual(multipleSelectionOption.isPreSelected(), Boolean.TRUE)) {
                            break;
                        }
                    }
                    MultipleSelectionOption multipleSelectionOption2 = multipleSelectionOption;
                    if (multipleSelectionOption2 != null) {
                        // The pre-selected option becomes a TextChoice carrying its text and hint,
                        // so it goes through the same conversion as restored choices.
                        list.add(new Choice.TextChoice(true, null, multipleSelectionOption2.getText(), multipleSelectionOption2.getHint(), Boolean.TRUE));
                    }
                }
            }
            // Each chosen Choice is turned into a MultipleSelectionOption, so the initial
            // selection can be compared with the displayed options.
            ArrayList mutableList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (Choice choice : list) {
                mutableList.add(AppUtilsKt.choiceToOption(choice));
            }
            // Finds the first "other" option among the initial selection, if there is one.
            Iterator it2 = mutableList.iterator();
            while (true) {
                if (it2.hasNext()) {
                    MultipleSelectionOption it3 = (MultipleSelectionOption) it2.next();
                    if (it3 instanceof MultipleSelectionOption.OtherOption) {
                        otherOption = it3;
                        break;
                    }
                } else {
                    otherOption = null;
                    break;
                }
            }
            MultipleSelectionOption multipleSelectionOption3 = otherOption;
            if (multipleSelectionOption3 != null) {
                // Carry the selected "other" text over to the displayed "other" option
                Iterator it4 = options.iterator();
                // Sets i to the index of the first "other" option in options, or -1 when there is
                // none. For example, options [A, B, Other] give i = 2, and options.get(2) receives
                // the selected text.
                while (true) {
                    if (it4.hasNext()) {
                        if (!(((MultipleSelectionOption) it4.next()) instanceof MultipleSelectionOption.OtherOption)) {
                            i++;
                            continue;
                        }
                    } else {
                        i = -1;
                    }
                    break;
                }
                boolean z = true;
                if (i < 0) {
                    z = false;
                }
                if (z) {
                    ((MultipleSelectionOption) options.get(i)).setText(multipleSelectionOption3.getText());
                }
            }
            // options is the full set shown to the user, and mutableList is the initial selection.
            MultipleChoicePartView multipleChoicePartView = new MultipleChoicePartView(context, this.fragmentStepConfiguration.stepConfiguration.viewFactory, this.formItem.getLabel(), this.formItem.getOptional(), options, mutableList, 1);

            // Re-checks validity on every check change, so the footer's continue state follows the
            // selection.
            final class CheckedChangeListener extends Lambda implements Function2 {
                CheckedChangeListener() {
                    super(2);
                }

                @Override
                public final Object invoke(Object o, Object o1) {
                    View view = (View) o;
                    Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
                    MultipleSelectionStep2.updateContinueState(MultipleSelectionStep2.this);
                    return Unit.INSTANCE;
                }
            }
            multipleChoicePartView.setOnCheckedChangeListener(new CheckedChangeListener());

            // Re-checks validity as "other" text is typed, so entering text into a selected
            // "other" option can enable continue.
            final class OtherTextChangeListener extends Lambda implements Function1 {
                OtherTextChangeListener() {
                    super(1);
                }

                @Override
                public final Object invoke(Object o) {
                    Intrinsics.checkNotNullParameter((String) o, "it");
                    MultipleSelectionStep2.updateContinueState(MultipleSelectionStep2.this);
                    return Unit.INSTANCE;
                }
            }
            multipleChoicePartView.setOnTextChangedListener(new OtherTextChangeListener());
            // The part must be stored before being added, because every later accessor reads this
            // field.
            this.singleSelectionItemPart = multipleChoicePartView;
            Content content = getContent();
            MultipleChoicePartView multipleChoicePartView2 = this.singleSelectionItemPart;
            if (multipleChoicePartView2 != null) {
                content.addContent(multipleChoicePartView2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("singleSelectionItemPart");
                throw null;
            }
        }
    }

    /**
     * When input is valid, enables continue on the footer and clears the part's error text. When it
     * is invalid, disables continue on the footer.
     */
    public static final void updateContinueState(MultipleSelectionStep2 step) {
        if (step.isValidInput()) {
            step.getFooter().setCanContinue(true);
            MultipleChoicePartView multipleChoicePartView = step.singleSelectionItemPart;
            if (multipleChoicePartView != null) {
                // An empty string clears any error shown earlier by showValidationError.
                multipleChoicePartView.setError("");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("singleSelectionItemPart");
                throw null;
            }
        } else {
            step.getFooter().setCanContinue(false);
        }
    }

    /**
     * Optional items always pass, even with nothing selected. Otherwise at least one selection is
     * required. Only the first selected option is checked for "other" text. For example, a
     * selected "other" with text "  " fails because the text is blank.
     */
    @Override
    public final boolean isValidInput() {
        if (this.formItem.getOptional()) {
            return true;
        }
        MultipleChoicePartView multipleChoicePartView = this.singleSelectionItemPart;
        if (multipleChoicePartView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("singleSelectionItemPart");
            throw null;
        } else if (multipleChoicePartView.getSelectedCount() == 0) {
            return false;
        } else {
            MultipleChoicePartView multipleChoicePartView2 = this.singleSelectionItemPart;
            if (multipleChoicePartView2 != null) {
                MultipleSelectionOption option = (MultipleSelectionOption) CollectionsKt.firstOrNull(multipleChoicePartView2.getSelected());
                // A selected "other" option needs some text
                if (option instanceof MultipleSelectionOption.OtherOption) {
                    String text = option.getText();
                    if (text == null || StringsKt.isBlank(text)) {
                        return false;
                    }
                }
                return true;
            }
            Intrinsics.throwUninitializedPropertyAccessException("singleSelectionItemPart");
            throw null;
        }
    }

    /**
     * Returning the choice part makes showValidationError set the error on it instead of showing a
     * toast.
     */
    @Override
    public final TextFieldPart2 getFieldPart() {
        MultipleChoicePartView multipleChoicePartView = this.singleSelectionItemPart;
        if (multipleChoicePartView != null) {
            return multipleChoicePartView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("singleSelectionItemPart");
        throw null;
    }

    @Override
    public final FormItem.MultipleSelectionItem getFormItem() {
        return this.formItem;
    }

    /**
     * An empty selection becomes an EmptyAnswerResult. Otherwise the selected options are
     * converted with the SINGLE_CHOICE answer style.
     */
    @Override
    public final AnswerResult getStepOutput() {
        MultipleChoicePartView multipleChoicePartView = this.singleSelectionItemPart;
        if (multipleChoicePartView != null) {
            List<MultipleSelectionOption> it = multipleChoicePartView.getSelected();
            if (it.isEmpty()) {
                return new EmptyAnswerResult();
            }
            return CommonUtilsKt.toAnswerResult(it, MultipleSelectionItemAnswerResult.AnswerStyle.SINGLE_CHOICE);
        }
        Intrinsics.throwUninitializedPropertyAccessException("singleSelectionItemPart");
        throw null;
    }
}
