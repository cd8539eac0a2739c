package io.privomex.plugin.golfireland.view.certiticate

import app.container.AppDependencies
import app.workflow.step.AnswerStep
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.result.AnswerResult
import ui.workflowstep.BaseStepFragment
import ui.workflowstep.EmailStepView

/**
 * The certificate viewer step shown on screen. A step that is not to be saved on the device
 * downloads its PDF again each time it is shown going forward.
 */
data class UICertificateViewStep(
    val title: String,
    val pdfURL: String,
    override val id: String,
    val showSharePdfOption: Boolean,
    val saveOnDevice: Boolean
) : AnswerStep {

    override fun shouldSkipOnBackAction(): Boolean = false

    override fun createView(
        answerResult: AnswerResult?,
        appDependencies: AppDependencies,
        appServiceResponse: AppServiceResponse
    ): BaseStepFragment {
        // A relative url is resolved against the session's server; unresolved it is used as given.
        val absoluteUrl = appDependencies.urlBuilder.urlHelper.resolveUrl(
            appServiceResponse.server, pdfURL, appServiceResponse.session
        ) ?: pdfURL
        val stepView = EmailStepView(
            appDependencies.localization.localize(title), null,
            appDependencies.localization.localize("Next"), appDependencies
        )
        return CertificateViewerView(stepView, id, absoluteUrl, showSharePdfOption, !saveOnDevice)
    }
}
