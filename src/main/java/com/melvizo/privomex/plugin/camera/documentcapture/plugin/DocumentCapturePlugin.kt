/*
 * Registers DocumentCaptureStep under the "documentCapture" type string and maps each parsed step
 * to a DocumentCaptureStep3, passing its id, its title and a fixed "Finish scan" label.
 */
package com.melvizo.privomex.plugin.camera.documentcapture.plugin

import com.melvizo.privomex.plugin.camera.DocumentCaptureStep3
import com.melvizo.privomex.plugin.camera.documentcapture.step.DocumentCaptureStep
import plugin.PluginDescriptor
import app.workflow.step.AnswerStep

class DocumentCapturePlugin: PluginDescriptor<DocumentCaptureStep>(
    "documentCapture",
    DocumentCaptureStep::class.java
) {
    override fun createUIStep(step: DocumentCaptureStep): AnswerStep {
        return DocumentCaptureStep3(step.id, step.title, "Finish scan")
    }
}
