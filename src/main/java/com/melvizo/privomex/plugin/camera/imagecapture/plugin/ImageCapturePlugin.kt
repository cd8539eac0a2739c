package com.melvizo.privomex.plugin.camera.imagecapture.plugin

import com.melvizo.privomex.plugin.camera.ImageCaptureUIStep
import com.melvizo.privomex.plugin.camera.imagecapture.step.ImageCaptureStep
import plugin.PluginDescriptor
import app.workflow.step.AnswerStep

class ImageCapturePlugin: PluginDescriptor<ImageCaptureStep>(
    type = "io.privomex.ImageCapture",
    modelClass = ImageCaptureStep::class.java
) {
    override fun createUIStep(step: ImageCaptureStep): AnswerStep {
        // A missing showGalleryOption turns the gallery off. optional is passed on still nullable,
        // and the button label is always "Next".
        return ImageCaptureUIStep(
            stepId = step.id,
            stepTitle = step.title,
            stepButtonText = "Next",
            devicePosition = step.devicePosition,
            allowGallery = step.showGalleryOption ?: false,
            optional = step.optional
        )
    }
}
