/*
 * Maps steps of plugin type "io.privomex.qrcodescanner", parsed as QRCodeCaptureStep, to a
 * QrCodeCaptureStep screen.
 */
package com.melvizo.privomex.plugin.camera.qrcodecapture.plugin

import app.workflow.step.AnswerStep
import com.melvizo.privomex.plugin.camera.QrCodeCaptureStep
import com.melvizo.privomex.plugin.camera.qrcodecapture.step.QRCodeCaptureStep
import plugin.PluginDescriptor

class QRCodeCapturePlugin : PluginDescriptor<QRCodeCaptureStep>("io.privomex.qrcodescanner", QRCodeCaptureStep::class.java) {
    override fun createUIStep(step: QRCodeCaptureStep): AnswerStep {
        // Only title and id carry over; the button text is always "Next".
        return QrCodeCaptureStep(step.title, step.id, "Next")
    }
}
