/*
 * A workflow step that shows one form item on its own page. createView builds an EmailStepView
 * with the translated title and a button label from translateKey(1). It wraps the single item in a
 * one-element list for a FormsSource.Loaded provider and returns a FormStep with no description.
 * The step is never skipped on a back action.
 */
package app.forms;

import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.plugin.forms.model.FormItem;
import com.melvizo.plugin.forms.FormStep;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;
import app.container.AppDependencies;
import app.workflow.step.AnswerStep;

public final class SingleFormItem implements AnswerStep {

    public final String id;
    public final String title;
    public final FormItem item;

    public SingleFormItem(String id, String title, FormItem item) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(item, "item");
        this.id = id;
        this.title = title;
        this.item = item;
    }

    /**
     * Each call creates a new view and a new provider. answerResult is passed through without a
     * null check.
     */
    public BaseStepFragment createView(AnswerResult answerResult, AppDependencies services, AppServiceResponse appServiceResponse) {
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");

        EmailStepView layoutView = new EmailStepView(
                services.localization.translate(title),
                null,
                services.localization.translateKey(1),
                services, null,
                null, null,
                240
        );

        // listOf gives a one-element list holding the item, the same list input that FormPage
        // passes for many items.
        FormsSource.Loaded itemsProvider = new FormsSource.Loaded(CollectionsKt.listOf(item));

        return new FormStep(
                layoutView,
                answerResult,
                itemsProvider,
                appServiceResponse,
                services,
                null);
    }

    public String getId() {
        return id;
    }

    public boolean shouldSkipOnBackAction() {
        return false;
    }
}
