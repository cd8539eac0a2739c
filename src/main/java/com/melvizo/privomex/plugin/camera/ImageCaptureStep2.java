/*
 * Describes a still-image capture step, with camera position, auto-capture and flash settings, and
 * builds the ImageCaptureFragment that runs it. createView localizes the title and button text
 * into an EmailStepView. It gives the fragment a BitmapResultContract backed by the app's file
 * handler and a new CameraPermission.
 */
package com.melvizo.privomex.plugin.camera;

import app.container.AppDependencies;
import app.permission.BitmapResultContract;
import app.permission.CameraPermission;
import app.workflow.step.AnswerStep;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.plugin.camera.imagecapture.model.DevicePosition;
import kotlin.jvm.internal.Intrinsics;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

public final class ImageCaptureStep2 implements AnswerStep {
    public final String id;
    public final String title;
    public final String nextButtonText;
    public final DevicePosition devicePosition;
    public final boolean autoCapture;
    /**
     * Nullable and not checked here; it reaches the fragment unchanged, so the fragment decides
     * what null means.
     */
    public final Boolean useFlash;

    public ImageCaptureStep2(String id, String title, String nextButtonText, DevicePosition devicePosition, boolean autoCapture, Boolean useFlash) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(nextButtonText, "nextButtonText");
        Intrinsics.checkNotNullParameter(devicePosition, "devicePosition");
        this.id = id;
        this.title = title;
        this.nextButtonText = nextButtonText;
        this.devicePosition = devicePosition;
        this.autoCapture = autoCapture;
        this.useFlash = useFlash;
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
        // Each call builds its own CameraPermission and BitmapResultContract for the new fragment,
        // and passes answerResult through unchanged.
        return new ImageCaptureFragment(new EmailStepView(services.localization.localize(this.title), null, services.localization.localize(this.nextButtonText), services, null, null, null, 240), this.devicePosition, answerResult, this.autoCapture, new BitmapResultContract(services.fileHandler), new CameraPermission(), this.useFlash);
    }
}
