/*
 * Turns a list of form items from a FormsSource into one step that shows them together as a child
 * FormStepsLayout and answers with their combined outputs. setupViews hides Continue and starts
 * itemsProvider.load, passing callback wrappers around this step. setItems prepares the items
 * (translated labels, optional marks, multiline, fallback error names), shows Continue and
 * schedules the view build on the UI thread, and buildFormPart adds the optional title and the
 * layout and stores it in formPart. getStepOutput and isValidInput need formPart to be built first
 * and throw otherwise; showValidationError skips the work when it is missing.
 */
package com.melvizo.plugin.forms;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.callbacks.BuildFormPartRunnable;
import app.container.AppDependencies;
import app.forms.ComposedTitleView;
import app.forms.ErrorHandler;
import app.forms.FormItemStep;
import app.forms.FormStepsLayout;
import app.forms.FormsSource;
import app.forms.OnLoadingRef;
import app.forms.ViewSuccessRef;

import app.util.LocalizedText;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.model.result.FormAnswerResult;
import com.melvizo.privomex.model.result.ItemAnswerResult;
import com.melvizo.privomex.plugin.forms.model.FormItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

public final class FormStep extends BaseStepFragment {
    public final EmailStepView configuration3;
    /**
     * Answer from an earlier pass, handed to FormStepsLayout so its items can show previous
     * values; may be null.
     */
    public final AnswerResult previousAnswer;
    public final FormsSource itemsProvider;
    public final AppServiceResponse appServiceResponse;
    public final AppDependencies services;
    public final String formName; // Could be null
    /**
     * Always true, returned unchanged by getShouldBlockNextAtFirst.
     */
    public final boolean blockNextAtFirst = true;
    /**
     * Stays null until buildFormPart runs, which needs the activity and context to be present.
     */
    public FormStepsLayout formPart;
    /**
     * Set by setItems: true only when the configuration has no hint text and there is exactly one
     * item.
     */
    public boolean isSingleUnlabelled;

    public FormStep(EmailStepView fragmentStepConfiguration, AnswerResult previousAnswer, FormsSource itemsProvider, AppServiceResponse appServiceResponse, AppDependencies services, String formName) {
        super(fragmentStepConfiguration);
        Intrinsics.checkNotNullParameter(fragmentStepConfiguration, "fragmentStepConfiguration");
        Intrinsics.checkNotNullParameter(itemsProvider, "itemsProvider");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        Intrinsics.checkNotNullParameter(services, "services");
        this.configuration3 = fragmentStepConfiguration;
        this.previousAnswer = previousAnswer;
        this.itemsProvider = itemsProvider;
        this.appServiceResponse = appServiceResponse;
        this.services = services;
        this.formName = formName;
    }

    public final void setItems(List<? extends FormItem> items) {
        String hint = this.configuration3.hint;
        // A null or empty hint with one item gives true; a non-empty hint, or two items, gives
        // false.
        this.isSingleUnlabelled = (hint == null || hint.length() == 0) && items.size() == 1;
        // Holds the single item's optional flag for the title view; left unset (null) when the
        // step is not single-unlabelled.
        Ref.ObjectRef optionalRef = new Ref.ObjectRef<>();
        List<FormItem> itemsToDisplay = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        String title = null;
        Iterator<? extends FormItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            FormItem item = iterator.next();
            // Non-null labels are translated and resolved with the services and service response;
            // a null label stays null.
            FormItem labeledItem = item.copyWithLabel(item.getLabel() != null ? LocalizedText.translateAndResolve(item.getLabel(), FormStep.this.services, FormStep.this.appServiceResponse) : null);
            // With several items, or with hint text present, every copy is marked optional.
            if (!FormStep.this.isSingleUnlabelled) {
                labeledItem = labeledItem.copyMarkingAsOptional();
            }
            itemsToDisplay.add(labeledItem);
        }

        // A single item without step text shows its label as the title instead
        if (this.isSingleUnlabelled) {
            // The list has exactly one element here, so first cannot fail.
            FormItem so = (FormItem) CollectionsKt.first(itemsToDisplay);
            optionalRef.element = so.getOptional();
            title = so.getLabel();
            itemsToDisplay = CollectionsKt.listOf(so.removeLabel());
        }

        // The list can have one item even when isSingleUnlabelled is false, e.g. a hint plus one
        // item; that item still becomes multiline if it is a text or alphanumeric identifier item.
        if (itemsToDisplay.size() == 1) {
            if (CollectionsKt.first(itemsToDisplay) instanceof FormItem.TextItem) {
                itemsToDisplay = CollectionsKt.listOf(((FormItem.TextItem) CollectionsKt.first(itemsToDisplay)).updateMultiline(true));
            } else if (CollectionsKt.first(itemsToDisplay) instanceof FormItem.AlphaNumericIdentifierItem) {
                itemsToDisplay = CollectionsKt.listOf(((FormItem.AlphaNumericIdentifierItem) CollectionsKt.first(itemsToDisplay)).updateMultiline(true));
            }
        }
        // Each item gets the same fallback error-field name from a string resource, for use when
        // it has nothing better to show.
        List<FormItem> itemsWithBackupErrorField = new ArrayList(CollectionsKt.collectionSizeOrDefault(itemsToDisplay, 10));
        Iterator<FormItem> iterator2 = itemsToDisplay.iterator();
        while (iterator2.hasNext()) {
            FormItem item = iterator2.next();
            itemsWithBackupErrorField.add(item.provideBackupErrorFieldName(this.getString(com.melvizo.privomex.plugin.forms.R.string.question_error_field_name_empty)));
        }

        // Each item is wrapped with its own id as the step key.
        List<FormItemStep> stepList = new ArrayList(CollectionsKt.collectionSizeOrDefault(itemsWithBackupErrorField, 10));
        Iterator<FormItem> iterator3 = itemsWithBackupErrorField.iterator();
        while (iterator3.hasNext()) {
            FormItem item = iterator3.next();
            String id = item.getId();
            stepList.add(new FormItemStep(item, id));
        }

        // Continue was hidden in setupViews and becomes visible only once items have arrived.
        this.setShowContinue(true);
        this.rebuildContent();
        // With no attached activity nothing is scheduled, formPart stays null and later output or
        // validation calls throw.
        Activity activity = this.getActivity();
        if (activity != null) {
            // The runnable receives this step, the built steps, the title and the optional flag,
            // matching the parameters of buildFormPart.
            activity.runOnUiThread(new BuildFormPartRunnable(this, stepList, title, optionalRef));
        }
    }

    /**
     * Does nothing without a context; otherwise adds the title view (only for a non-empty title)
     * before the form layout, so the title shows above the items.
     */
    public static final void buildFormPart(FormStep this$0, List stepList, String title, Ref.ObjectRef optionalRef) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(stepList, "$stepList");
        Intrinsics.checkNotNullParameter(optionalRef, "$optional");
        // Null when the step is not single-unlabelled, because setItems never set the reference
        // then.
        Boolean optional = (Boolean) optionalRef.element;
        Context context = this$0.getContext();
        if (context != null) {
            if (title != null && title.length() > 0) {
                ComposedTitleView titleView = new ComposedTitleView(context, title, optional);
                this$0.getContent().addContent(titleView);
            }
            AnswerResult previousAnswer = this$0.previousAnswer;
            AppDependencies dependencies = this$0.configuration3.dependencies;
            AppServiceResponse appServiceResponse = this$0.appServiceResponse;
            FragmentManager childFragmentManager = this$0.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            boolean mandatoryView = this$0.getMandatoryView();
            String formName = this$0.formName;
            FormStepsLayout formPart = new FormStepsLayout(context, previousAnswer, dependencies, appServiceResponse, childFragmentManager, mandatoryView, formName);
            formPart.bindSteps(stepList);
            this$0.getContent().addContent(formPart);
            // Assigned only after the layout is bound and added, so formPart never points at an
            // unbound layout.
            this$0.formPart = formPart;
        }
    }

    @Override
    public final boolean getShouldBlockNextAtFirst() {
        return this.blockNextAtFirst;
    }

    @Override
    public final AnswerResult getStepOutput() {
        // Reading output before buildFormPart has run throws UninitializedPropertyAccessException.
        FormStepsLayout formPart = this.formPart;
        if (formPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("formPart");
            throw null;
        }
        List<ItemAnswerResult> inputs = formPart.getOutputs();
        // No item outputs gives EmptyAnswerResult instead of a FormAnswerResult with an empty
        // list.
        return inputs.isEmpty() ? (AnswerResult) new EmptyAnswerResult() : (AnswerResult) new FormAnswerResult(inputs);
    }

    @Override
    public final void setupViews() {
        // Hidden before super.setupViews so Continue is not shown while items are still loading.
        this.setShowContinue(false);
        super.setupViews();
        this.itemsProvider.load(new ViewSuccessRef(this), new OnLoadingRef(this), new ErrorHandler(this));
    }

    @Override
    public final boolean isValidInput() {
        FormStepsLayout formPart = this.formPart;
        if (formPart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("formPart");
            throw null;
        }
        // Stops at the first invalid child fragment; true for an empty fragment list.
        Iterator<BaseStepFragment> iterator = formPart.getStepFragments().iterator();

        while (iterator.hasNext()) {
            BaseStepFragment it = iterator.next();
            if (!it.isValidInput()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void showValidationError() {
        // Unlike isValidInput, a missing formPart is silently ignored here.
        FormStepsLayout formPart = this.formPart;
        if (formPart != null) {
            List<BaseStepFragment> fragments = formPart.getStepFragments();
            // Invalid fragments are gathered first, then each one shows its error, so every
            // invalid field is flagged and not only the first.
            List<BaseStepFragment> invalidFragments = new ArrayList<>();

            for (BaseStepFragment it : fragments) {
                if (!it.isValidInput()) {
                    invalidFragments.add(it);
                }
            }

            for (BaseStepFragment it : invalidFragments) {
                it.showValidationError();
            }
        }
    }
}
