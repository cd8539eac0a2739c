package com.melvizo.privomex.plugin.camera.videocapture.plugin

import app.workflow.step.AnswerStep
import com.melvizo.privomex.plugin.camera.VideoCaptureStep2
import com.melvizo.privomex.plugin.camera.videocapture.model.TorchMode
import com.melvizo.privomex.plugin.camera.videocapture.step.VideoCaptureStep
import plugin.PluginDescriptor

class VideoCapturePlugin : PluginDescriptor<VideoCaptureStep>("io.privomex.VideoCapture", VideoCaptureStep::class.java) {
    override fun createUIStep(step: VideoCaptureStep): AnswerStep {
        // Only torchMode gets a default (OFF when absent). Duration, muteAudio and devicePosition
        // pass through and may be null. The button label is always "Next".
        return VideoCaptureStep2(
            stepTitle = step.title,
            buttonTitle = "Next",
            videoDurationSeconds = step.duration,
            muteAudio = step.muteAudio,
            devicePosition = step.devicePosition,
            stepId = step.id,
            torchMode = step.torchMode ?: TorchMode.OFF
        )
    }
}
