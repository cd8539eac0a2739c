package app.workflow.step

import app.container.AppDependencies
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.result.AnswerResult
import ui.workflowstep.BaseStepFragment

interface AnswerStep {
    /**
     * When true, a back action passes over this step.
     */
    fun shouldSkipOnBackAction(): Boolean

    /**
     * Builds the fragment that shows this step. answerResult is the step's earlier answer, or null.
     */
    fun createView(answerResult: AnswerResult?, appDependencies: AppDependencies, appServiceResponse: AppServiceResponse): BaseStepFragment

    val id: String
}
