/*
 * Registers ImageCaptureStep under its type string and turns each parsed step into an
 * ImageCaptureStep2 answer step.
 */
package com.melvizo.privomex.plugin.camera.imagecapture.plugin

import com.melvizo.privomex.plugin.camera.ImageCaptureStep2
import com.melvizo.privomex.plugin.camera.imagecapture.step.ImageCaptureStep
import plugin.PluginDescriptor
import app.workflow.step.AnswerStep

class ImageCapturePlugin: PluginDescriptor<ImageCaptureStep>(
    "io.privomex.ImageCapture",
    ImageCaptureStep::class.java
) {
    override fun createUIStep(step: ImageCaptureStep): AnswerStep {
        // A missing showGalleryOption becomes false, while optional is passed on still nullable.
        return ImageCaptureStep2(
            step.id,
            step.title,
            "Next",
            step.devicePosition,
            step.showGalleryOption ?: false,
            step.optional
        )
    }
}
