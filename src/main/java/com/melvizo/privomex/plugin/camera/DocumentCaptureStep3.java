/*
 * Describes a document capture step in a workflow by its id, title and next-button text, and
 * builds the fragment that shows it. createView localizes the title and button text into an
 * EmailStepView and passes that, with the earlier answer, to a DocumentCaptureStep2 fragment. Two
 * steps are equal and hash alike when all three strings match.
 */
package com.melvizo.privomex.plugin.camera;

import app.container.AppDependencies;
import app.workflow.step.AnswerStep;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import kotlin.jvm.internal.Intrinsics;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

public final class DocumentCaptureStep3 implements AnswerStep {
    public final String id;
    public final String title;
    public final String nextButtonText;

    public DocumentCaptureStep3(String id, String title, String nextButtonText) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(nextButtonText, "nextButtonText");
        this.id = id;
        this.title = title;
        this.nextButtonText = nextButtonText;
    }

    @Override // app.workflow.step.AnswerStep
    public String getId() {
        return this.id;
    }

    @Override // app.workflow.step.AnswerStep
    public boolean shouldSkipOnBackAction() {
        // Going back never skips this step.
        return false;
    }

    @Override // app.workflow.step.AnswerStep
    public BaseStepFragment createView(AnswerResult answerResult, AppDependencies services, AppServiceResponse appServiceResponse) {
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        return new DocumentCaptureStep2(new EmailStepView(services.localization.localize(this.title), null, services.localization.localize(this.nextButtonText), services, null, null, null, 240), answerResult);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DocumentCaptureStep3)) {
            return false;
        }
        DocumentCaptureStep3 documentCaptureStep3 = (DocumentCaptureStep3) obj;
        if (Intrinsics.areEqual(this.id, documentCaptureStep3.id) && Intrinsics.areEqual(this.title, documentCaptureStep3.title) && Intrinsics.areEqual(this.nextButtonText, documentCaptureStep3.nextButtonText)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Standard 31-multiplier combination over id, title and nextButtonText, the same fields
        // equals compares, so equal steps hash alike.
        return this.nextButtonText.hashCode() + ((this.id.hashCode() * 31) + this.title.hashCode()) * 31;
    }

    public String toString() {
        return "UIDocumentCaptureStep(id=" + this.id + ", title=" + this.title + ", nextButtonText=" + this.nextButtonText + ")";
    }
}
