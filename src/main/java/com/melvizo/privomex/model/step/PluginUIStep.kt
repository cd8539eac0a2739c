/*
 * Plugin step that builds its own fragment from an optional AnswerResult, the app dependencies and
 * the service response, and is never skipped on a back action.
 */
package com.melvizo.privomex.model.step

import app.container.AppDependencies
import app.workflow.step.AnswerStep
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.result.AnswerResult
import ui.workflowstep.BaseStepFragment

abstract class PluginUIStep: PluginStep(), AnswerStep  {
    abstract override fun createView(answer: AnswerResult?, dependencies: AppDependencies, serviceResponse: AppServiceResponse): BaseStepFragment
    override fun shouldSkipOnBackAction() = false
}
