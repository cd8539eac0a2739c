/*
 * Describes a workflow step that shows an animation with a title, text and next button. createView
 * localizes the three strings, wraps them in an EmailStepView, and resolves the optional animation
 * URL against the response's server and session. It then hands both to a LottieStepView. equals,
 * hashCode and toString cover all five fields, with only the URL allowed to be null.
 */
package com.melvizo.privomex.plugin.lottie;

import com.melvizo.privomex.domain.session.Session;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.Server;
import com.melvizo.privomex.model.result.AnswerResult;
import app.container.AppDependencies;
import kotlin.jvm.internal.Intrinsics;
import app.workflow.UrlResolver;
import app.workflow.step.AnswerStep;
import urls.UrlHelper;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

public final class LottieStepDefinition implements AnswerStep {
    public final String lottieFileUrl;
    public final String nextButtonText;
    public final String stepId;
    public final String text;
    public final String title;

    public LottieStepDefinition(String id, String title, String text, String lottieFileUrl, String nextButtonText) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(nextButtonText, "nextButtonText");
        this.stepId = id;
        this.title = title;
        this.text = text;
        this.lottieFileUrl = lottieFileUrl;
        this.nextButtonText = nextButtonText;
    }

    @Override
    public BaseStepFragment createView(AnswerResult answer, AppDependencies services, AppServiceResponse appServiceResponse) {
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        String localizedTitle = services.localization.localize(this.title);
        String localizedText = services.localization.localize(this.text);
        String localizedNextButtonText = services.localization.localize(this.nextButtonText);
        EmailStepView emailStepView = new EmailStepView(localizedTitle, localizedText, localizedNextButtonText, services, null, null, null, 240);
        String url = this.lottieFileUrl;
        String resolvedUrl = null;
        // A null URL skips resolving and reaches LottieStepView as null, which then shows an error
        // toast instead of an animation.
        if (url != null) {
            UrlHelper urlHelper = services.urlBuilder.urlHelper;
            Server server = appServiceResponse.getServer();
            String fileUrl = this.lottieFileUrl;
            Session session = appServiceResponse.getSession();
            resolvedUrl = ((UrlResolver) urlHelper).resolveUrl(server, fileUrl, session);
        }
        return new LottieStepView(emailStepView, resolvedUrl);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LottieStepDefinition)) {
            return false;
        }
        LottieStepDefinition lottieStepDefinition = (LottieStepDefinition) obj;
        // areEqual treats two null URLs as equal, so definitions that both lack a URL still
        // compare equal on the other four fields.
        if (!Intrinsics.areEqual(this.stepId, lottieStepDefinition.stepId) || !Intrinsics.areEqual(this.title, lottieStepDefinition.title) || !Intrinsics.areEqual(this.text, lottieStepDefinition.text) || !Intrinsics.areEqual(this.lottieFileUrl, lottieStepDefinition.lottieFileUrl) || !Intrinsics.areEqual(this.nextButtonText, lottieStepDefinition.nextButtonText)) {
            return false;
        }
        return true;
    }

    @Override
    public final String getId() {
        return this.stepId;
    }

    public final int hashCode() {
        // Folds fields in declaration order with multiplier 31, giving ((id*31+title)*31+text)*31
        // before the URL is added.
        int result = (((this.stepId.hashCode() * 31 + this.title.hashCode()) * 31) + this.text.hashCode()) * 31;
        String url = this.lottieFileUrl;
        // A null URL adds 0; the sum is multiplied by 31 once more before nextButtonText's hash is
        // added.
        return this.nextButtonText.hashCode() + ((result + (url == null ? 0 : url.hashCode())) * 31);
    }

    @Override
    public final boolean shouldSkipOnBackAction() {
        // Going back never skips this step.
        return false;
    }

    public final String toString() {
        String stepId = this.stepId;
        String title = this.title;
        String text = this.text;
        String lottieFileUrl = this.lottieFileUrl;
        String nextButtonText = this.nextButtonText;
        // Labels the output UILottiePluginStep, which differs from the class name.
        StringBuilder builder = new StringBuilder("UILottiePluginStep(id=").append(stepId).append(", title=").append(title).append(", text=");
        builder.append(text).append(", lottieFileURL=").append(lottieFileUrl).append(", nextButtonText=");
        return builder.append(nextButtonText).append(")").toString();
    }
}
