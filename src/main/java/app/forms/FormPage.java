/*
 * A workflow step that holds a titled page of form items. createView builds an EmailStepView with
 * the translated title and a translated "Next" button label, wraps the items in a
 * FormsSource.Loaded provider and returns a FormStep that also gets the description. getId returns
 * the page ID, and the step is never skipped on a back action.
 */
package app.forms;

import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.plugin.forms.model.FormItem;
import com.melvizo.plugin.forms.FormStep;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;
import app.container.AppDependencies;
import app.workflow.step.AnswerStep;

public final class FormPage implements AnswerStep {

    public final String title;
    public final String id;
    public final List<FormItem> items;
    public final String description;

    public FormPage(String title,
                    String id,
                    List<? extends FormItem> items,
                    String description) {

        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(items, "items");

        this.title = title;
        this.id = id;
        // The cast keeps the caller's list object, so any later change the caller makes to that
        // list is seen by this step.
        this.items = (List<FormItem>) items;
        this.description = description;
    }

    /**
     * answerResult and description are not null-checked and pass to FormStep as given. Each call
     * makes a new view and a new provider.
     */
    public BaseStepFragment createView(AnswerResult answerResult, AppDependencies services, AppServiceResponse appServiceResponse) {
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");

        EmailStepView layoutView = new EmailStepView(
                services.localization.translate(title),
                null,
                services.localization.translate("Next"),
                services, null,
                null,
                null,
                240
        );

        FormsSource.Loaded itemsProvider = new FormsSource.Loaded(items);

        return new FormStep(
                layoutView,
                answerResult,
                itemsProvider,
                appServiceResponse,
                services,
                description);
    }

    public String getId() {
        return id;
    }

    public boolean shouldSkipOnBackAction() {
        return false;
    }
}
