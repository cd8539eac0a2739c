/*
 * Workflow answer step that turns a configured title, id, url and optional config string into a
 * FormStep screen. createView resolves the url against the current server and session, then wraps
 * it in a FetchFormsItemTask with an empty map. The step receives a FormsSource.Fetching that will
 * run that task through the service container. Its view is an EmailStepView with the localized
 * title and a localized Next label.
 */
package app.forms;

import com.melvizo.privomex.domain.session.Session;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.Server;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.plugin.forms.item.FetchFormsItemTask;

import com.melvizo.plugin.forms.FormStep;

import app.container.AppDependencies;
import app.workflow.UrlResolver;
import app.workflow.step.AnswerStep;

import urls.UrlHelper;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FormsPluginItem implements AnswerStep {
    /**
     * config is the only constructor argument that is not null-checked, and it is passed to
     * FormStep as given.
     */
    public final String config;
    public final String id;
    public final String title;
    public final String url;

    public FormsPluginItem(String title, String id, String url, String config) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(url, "url");
        this.title = title;
        this.id = id;
        this.url = url;
        this.config = config;
    }

    @Override
    public final boolean shouldSkipOnBackAction() {
        // Going back never skips this step.
        return false;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final BaseStepFragment createView(AnswerResult result, AppDependencies appDependencies, AppServiceResponse appServiceResponse) {
        Intrinsics.checkNotNullParameter(appDependencies, "services");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        // The url helper is cast to UrlResolver, so a helper of another type fails here with
        // ClassCastException.
        UrlHelper urlHelper = appDependencies.urlBuilder.urlHelper;
        Server server = appServiceResponse.getServer();
        String url2 = this.url;
        Session session = appServiceResponse.getSession();
        String resolvedUrl = ((UrlResolver) urlHelper).resolveUrl(server, url2, session);
        // Falls back to the configured url when it cannot be resolved
        FetchFormsItemTask task = new FetchFormsItemTask(resolvedUrl == null ? this.url : resolvedUrl, MapsKt.emptyMap(), true);
        FormStep plugin = new FormStep(new EmailStepView(appDependencies.localization.localize(this.title), null, appDependencies.localization.localize("Next"), appDependencies, null, null, null, 240), result, new FormsSource.Fetching(appDependencies.serviceContainer, task), appServiceResponse, appDependencies, this.config);
        return plugin;
    }
}
