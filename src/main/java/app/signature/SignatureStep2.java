/*
 * Describes a workflow answer step identified by an id, with a title and a fixed "Next" button
 * label. createView translates both texts, builds an EmailStepView from them and the services
 * container, and wraps it in the com.melvizo.privomex.SignatureStep2 fragment. Equality and
 * hashing cover title, id and button text.
 */
package app.signature;

import app.container.AppDependencies;
import app.util.CommonUtilsKt;
import app.workflow.step.AnswerStep;

import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;

import kotlin.jvm.internal.Intrinsics;

import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

public final class SignatureStep2 implements AnswerStep {
    public final String nextButtonText;
    public final String stepId;
    public final String title;

    /**
     * Both arguments must be non-null; the button label is stored untranslated and is translated
     * only when a view is built.
     */
    public SignatureStep2(String title, String id) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(id, "id");
        this.title = title;
        this.stepId = id;
        this.nextButtonText = "Next";
    }

    @Override
    public final boolean shouldSkipOnBackAction() {
        return false;
    }

    @Override
    public final BaseStepFragment createView(AnswerResult answerResult, AppDependencies services, AppServiceResponse appServiceResponse) {
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        return new com.melvizo.privomex.SignatureStep2(new EmailStepView(services.localization.translate(this.title), null, services.localization.translate(this.nextButtonText), services, null, null, null, 240));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SignatureStep2)) {
            return false;
        }
        SignatureStep2 signatureStep2 = (SignatureStep2) other;
        if (!Intrinsics.areEqual((Object) this.title, (Object) signatureStep2.title)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.stepId, (Object) signatureStep2.stepId)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.nextButtonText, (Object) signatureStep2.nextButtonText)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes stepId into title.hashCode() * 31 through CommonUtilsKt.combineHash, then adds the
        // button text hash.
        return this.nextButtonText.hashCode() + CommonUtilsKt.combineHash(this.stepId, this.title.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "SignatureStep(title=" + this.title + ", id=" + this.stepId + ", nextButtonText=" + this.nextButtonText + ")";
    }

    @Override
    public final String getId() {
        return this.stepId;
    }
}
