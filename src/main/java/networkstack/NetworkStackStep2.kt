package networkstack

import app.container.AppDependencies
import app.workflow.step.AnswerStep
import com.melvizo.privomex.NetworkStackDisplayView
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.result.AnswerResult
import ui.workflowstep.BaseStepFragment
import ui.workflowstep.EmailStepView

/**
 * The "networkDisplay" step: a display step whose stack items are loaded from [url] (resolved
 * against the server) and reloaded after each action.
 */
class NetworkStackStep2(val title: String, val url: String, override val id: String) : AnswerStep {

    override fun shouldSkipOnBackAction(): Boolean = false

    override fun createView(
        answerResult: AnswerResult?,
        appDependencies: AppDependencies,
        appServiceResponse: AppServiceResponse
    ): BaseStepFragment = NetworkStackDisplayView(
        EmailStepView(appDependencies.localization.localize(title), null, null, appDependencies),
        appServiceResponse,
        url,
        appDependencies.fileHandler
    )
}
