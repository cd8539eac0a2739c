/*
 * Turns a parsed web step into its screen: createView localizes the title and button text into the
 * step frame, packs the url, flags and actions into a WebViewConfiguration, and hands both to
 * WebPluginView.
 */
package com.melvizo.privomex.plugin.web

import app.container.AppDependencies
import app.workflow.step.AnswerStep
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.result.AnswerResult
import com.melvizo.privomex.plugin.web.data.WebViewAction
import ui.workflowstep.BaseStepFragment
import ui.workflowstep.EmailStepView

/**
 * The web view step shown on screen, for both web plugins. With [remoteConfig] the page, the flags
 * and the actions come from the configuration loaded from [url].
 */
internal data class WebViewUIStep(
    val title: String,
    val url: String,
    override val id: String,
    val hideNavigation: Boolean,
    val hideToolbar: Boolean,
    val nextButtonText: String,
    val sharingEnabled: Boolean,
    val remoteConfig: Boolean,
    val actions: List<WebViewAction>?
) : AnswerStep {

    /**
     * False, so going back from the next step shows this page again.
     */
    override fun shouldSkipOnBackAction(): Boolean = false

    override fun createView(
        answerResult: AnswerResult?,
        appDependencies: AppDependencies,
        appServiceResponse: AppServiceResponse
    ): BaseStepFragment {
        // The frame gets no body text, since the page fills the content.
        val stepView = EmailStepView(
            appDependencies.localization.localize(title), null,
            appDependencies.localization.localize(nextButtonText), appDependencies
        )
        val configuration = WebViewConfiguration(
            url, hideNavigation, sharingEnabled, actions, remoteConfig, appDependencies, appServiceResponse
        )
        // hideToolbar goes to the view apart from the configuration; the view uses it only when
        // the configuration's own hideToolbar is null.
        return WebPluginView(stepView, configuration, hideToolbar)
    }
}
