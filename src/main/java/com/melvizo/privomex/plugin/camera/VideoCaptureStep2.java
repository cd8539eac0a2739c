/*
 * Describes a video recording step and turns its optional settings into concrete values for the
 * VideoCaptureFragment it builds. Duration, mute and camera may be null. createView maps a missing
 * or zero duration to null and otherwise converts seconds to milliseconds, treats a null mute flag
 * as false and a null camera as the back camera. The title and button text are localized into an
 * EmailStepView. Equality, hashing and toString cover all seven fields.
 */
package com.melvizo.privomex.plugin.camera;

import app.container.AppDependencies;
import app.workflow.step.AnswerStep;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.plugin.camera.videocapture.model.DeviceCamera;
import com.melvizo.privomex.plugin.camera.videocapture.model.TorchMode;
import kotlin.jvm.internal.Intrinsics;
import ui.workflowstep.BaseStepFragment;
import ui.workflowstep.EmailStepView;

public final class VideoCaptureStep2 implements AnswerStep {
    public final String title;
    public final String nextButtonText;
    /**
     * In seconds and nullable; createView turns both zero and null into a null duration.
     */
    public final Integer durationInSeconds;
    public final Boolean muteAudio;
    /**
     * Nullable; createView substitutes DeviceCamera.BACK.
     */
    public final DeviceCamera deviceCamera;
    /**
     * Required, unlike the other options, and passed to the fragment as is.
     */
    public final TorchMode torchMode;
    public final String id;

    /**
     * num is stored as durationInSeconds and bool as muteAudio. id comes sixth and torchMode last,
     * so callers must keep this order.
     */
    public VideoCaptureStep2(String title, String nextButtonText, Integer num, Boolean bool, DeviceCamera deviceCamera, String id, TorchMode torchMode) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(nextButtonText, "nextButtonText");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(torchMode, "torchMode");
        this.title = title;
        this.nextButtonText = nextButtonText;
        this.durationInSeconds = num;
        this.muteAudio = bool;
        this.deviceCamera = deviceCamera;
        this.id = id;
        this.torchMode = torchMode;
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
        Long durationMillis;
        Intrinsics.checkNotNullParameter(services, "services");
        Intrinsics.checkNotNullParameter(appServiceResponse, "appServiceResponse");
        Integer num = this.durationInSeconds;
        // Example: 0 gives null, null gives null, and 30 gives 30 * 1000 = 30000 milliseconds.
        if (num != null && num.intValue() == 0) {
            durationMillis = null;
        } else {
            Integer duration = this.durationInSeconds;
            durationMillis = duration != null ? (long) (duration.intValue() * 1000) : null;
        }
        EmailStepView emailStepView = new EmailStepView(services.localization.localize(this.title), null, services.localization.localize(this.nextButtonText), services, null, null, null, 240);
        Boolean bool = this.muteAudio;
        // A null muteAudio becomes false, and a null deviceCamera falls back to DeviceCamera.BACK;
        // torchMode is passed on unchanged.
        return new VideoCaptureFragment(emailStepView, bool != null ? bool.booleanValue() : false, durationMillis, this.deviceCamera == null ? DeviceCamera.BACK : this.deviceCamera, answerResult, this.torchMode);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoCaptureStep2)) {
            return false;
        }
        VideoCaptureStep2 videoCaptureStep2 = (VideoCaptureStep2) obj;
        if (!Intrinsics.areEqual(this.title, videoCaptureStep2.title) || !Intrinsics.areEqual(this.nextButtonText, videoCaptureStep2.nextButtonText) || !Intrinsics.areEqual(this.durationInSeconds, videoCaptureStep2.durationInSeconds) || !Intrinsics.areEqual(this.muteAudio, videoCaptureStep2.muteAudio) || this.deviceCamera != videoCaptureStep2.deviceCamera || !Intrinsics.areEqual(this.id, videoCaptureStep2.id) || this.torchMode != videoCaptureStep2.torchMode) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = ((this.title.hashCode() * 31) + this.nextButtonText.hashCode()) * 31;
        Integer num = this.durationInSeconds;
        int cameraHash = 0;
        // Null options add 0 before the next multiply by 31, so steps whose options are all null
        // still hash alike and match in equals.
        int hashCode = (result + (num == null ? 0 : num.hashCode())) * 31;
        Boolean bool = this.muteAudio;
        int hashCode2 = (hashCode + (bool == null ? 0 : bool.hashCode())) * 31;
        DeviceCamera deviceCamera = this.deviceCamera;
        if (deviceCamera != null) {
            cameraHash = deviceCamera.hashCode();
        }
        // The final terms fold in deviceCamera, id and torchMode in that order, covering every
        // field that equals compares.
        return this.torchMode.hashCode() + (((hashCode2 + cameraHash) * 31) + this.id.hashCode()) * 31;
    }

    public String toString() {
        // Null options are appended as the text "null".
        StringBuilder builder = new StringBuilder("UIVideoCaptureStep(title=");
        builder.append(this.title);
        builder.append(", nextButtonText=");
        builder.append(this.nextButtonText);
        builder.append(", durationOfVideoInSeconds=");
        builder.append(this.durationInSeconds);
        builder.append(", muteAudio=");
        builder.append(this.muteAudio);
        builder.append(", devicePosition=");
        builder.append(this.deviceCamera);
        builder.append(", id=");
        builder.append(this.id);
        builder.append(", torchMode=");
        builder.append(this.torchMode);
        builder.append(")");
        return builder.toString();
    }
}
