package ui.workflowstep

import app.workflow.ResultStatus
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.result.AnswerResult

/**
 * What the step-flow engine sets on and asks of every step screen.
 */
interface StepView {
    var showFooter: Boolean
    var showHeader: Boolean
    var showContinue: Boolean
    var isLastStep: Boolean
    var isFirstView: Boolean
    var mandatoryView: Boolean
    val shouldShowMenu: Boolean

    fun add(navigationItems: List<BaseStepFragment.NavigationMenuItem>)
    fun remove(navigationItems: List<BaseStepFragment.NavigationMenuItem>)
    fun disableBackAction()
    fun enableBackAction()
    fun getTitle(): String?

    /** The block receives the step's answer when the user goes on. */
    fun onNext(block: (AnswerResult) -> Unit)
    fun onBack(block: () -> Unit)
    fun back()
    fun onClose(block: (AnswerResult?, ResultStatus) -> Unit)
    fun onLinkNavigation(block: (linkId: String, List<StepLink>, AnswerResult?, (Boolean) -> Unit) -> Unit)

    /** Called once the step's views exist. */
    fun onViewCreated()

    /** The answer the step's input gives now. */
    fun getStepOutput(): AnswerResult
}
