package ui.workflowstep

import app.workflow.ResultStatus

/**
 * The abort action of a step: closes the step's flow without an answer.
 */
class FragmentReference(private val fragment: BaseStepFragment) : () -> Unit {
    override fun invoke() {
        fragment.onCloseListener(null, ResultStatus.Discarded)
    }
}
