/*
 * Turns each parsed VideoCaptureStep of plugin type "io.privomex.VideoCapture" into a
 * VideoCaptureStep2 screen with its capture settings.
 */
package com.melvizo.privomex.plugin.camera.videocapture.plugin

import app.workflow.step.AnswerStep
import com.melvizo.privomex.plugin.camera.VideoCaptureStep2
import com.melvizo.privomex.plugin.camera.videocapture.model.TorchMode
import com.melvizo.privomex.plugin.camera.videocapture.step.VideoCaptureStep
import plugin.PluginDescriptor

class VideoCapturePlugin : PluginDescriptor<VideoCaptureStep>("io.privomex.VideoCapture", VideoCaptureStep::class.java) {
    override fun createUIStep(step: VideoCaptureStep): AnswerStep {
        // Arguments are positional, so their order must follow VideoCaptureStep2's constructor; a
        // null torchMode becomes OFF.
        return VideoCaptureStep2(
            step.title,
            "Next",
            step.duration,
            step.muteAudio,
            step.devicePosition,
            step.id,
            step.torchMode ?: TorchMode.OFF
        )
    }
}
