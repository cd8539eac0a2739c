/*
 * Describes a QR code scanning step and builds the CameraStepFragment that runs it. createView
 * localizes the button text and loads the QR instruction from the app resources through the
 * localization service's context, localizing it as well. It gives the fragment its own
 * PermissionRequester. Equality and hashing cover title, id and button text.
 */
package com.melvizo.privomex.plugin.camera;

import app.container.AppDependencies;
import localization.LocalizationService;
import app.workflow.step.AnswerStep;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import kotlin.jvm.internal.Intrinsics;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

public final class QrCodeCaptureStep implements AnswerStep {
    public final String id;
    public final String nextButtonText;
    public final String title;

    /**
     * Parameters come in the order title, id, nextButtonText. DocumentCaptureStep3 and
     * ImageCaptureStep2 take the id first instead.
     */
    public QrCodeCaptureStep(String title, String id, String nextButtonText) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(nextButtonText, "nextButtonText");
        this.title = title;
        this.id = id;
        this.nextButtonText = nextButtonText;
    }

    @Override // app.workflow.step.AnswerStep
    public String getId() {
        return this.id;
    }

    @Override // app.workflow.step.AnswerStep
    public boolean shouldSkipOnBackAction() {
        return false;
    }

    @Override // app.workflow.step.AnswerStep
    public BaseStepFragment createView(AnswerResult answerResult, AppDependencies services, AppServiceResponse appServiceResponse) {
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        String localizedNextButtonText = services.localization.localize(this.nextButtonText);
        EmailStepView emailStepView = new EmailStepView("", null, localizedNextButtonText, services, null, null, null, 240);
        LocalizationService localization = services.localization;
        // The instruction is a bundled string resource, which is then passed through localize like
        // the configured texts.
        String instruction = localization.getContext().getString(R.string.qr_code_instruction);
        Intrinsics.checkNotNullExpressionValue(instruction, "context.getString(resId)");
        String localizedInstruction = localization.localize(instruction);
        // A new PermissionRequester for each fragment keeps its pendingHandler to that fragment's
        // scan alone.
        return new CameraStepFragment(emailStepView, new PermissionRequester(), localizedInstruction);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QrCodeCaptureStep)) {
            return false;
        }
        QrCodeCaptureStep qrCodeCaptureStep = (QrCodeCaptureStep) obj;
        return Intrinsics.areEqual(this.title, qrCodeCaptureStep.title) && Intrinsics.areEqual(this.id, qrCodeCaptureStep.id) && Intrinsics.areEqual(this.nextButtonText, qrCodeCaptureStep.nextButtonText);
    }

    public int hashCode() {
        // Uses the same 31-multiplier scheme in the same field order as equals: title, id, then
        // nextButtonText.
        return this.nextButtonText.hashCode() + ((this.title.hashCode() * 31) + this.id.hashCode()) * 31;
    }

    public String toString() {
        return "UIQRCodeCaptureStep(title=" + this.title + ", id=" + this.id + ", nextButtonText=" + this.nextButtonText + ")";
    }
}
