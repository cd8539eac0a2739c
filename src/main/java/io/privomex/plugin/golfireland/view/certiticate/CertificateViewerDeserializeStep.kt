/*
 * Registers the certificate-viewer step type under its identifier and turns each parsed
 * CertificateViewerStep into a UICertificateViewStep, treating a missing sharing or save-on-device
 * flag as false.
 */
package io.privomex.plugin.golfireland.view.certiticate

import app.workflow.step.AnswerStep
import io.privomex.plugin.golfireland.step.certificate.CertificateViewerStep
import plugin.PluginDescriptor

class CertificateViewerDeserializeStep :
  PluginDescriptor<CertificateViewerStep>("io.app-rail.golf-ireland.certificate-viewer", CertificateViewerStep::class.java) {

  override fun createUIStep(pdfStep: CertificateViewerStep): AnswerStep = run {
    val step = UICertificateViewStep(
      pdfStep.title,
      pdfStep.pdfURL,
      pdfStep.id,
      showSharePdfOption = pdfStep.sharingEnabled ?: false,
      saveOnDevice = pdfStep.saveOnDevice ?: false
    )
    step
  }

}
