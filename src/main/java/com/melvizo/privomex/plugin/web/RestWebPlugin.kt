package com.melvizo.privomex.plugin.web

import com.melvizo.privomex.plugin.web.step.RestWebViewStep
import plugin.PluginDescriptor
import app.workflow.step.AnswerStep

/**
 * A plugin to determine the configuration of a WebView via a rest service
 */
internal class RestWebPlugin: PluginDescriptor<RestWebViewStep>(
    "io.app-rail.webview.rest-web-view",
    RestWebViewStep::class.java
){
    /**
     * Every flag is fixed here rather than read from the step, actions are null, and the eighth
     * argument is true where WebPlugin passes false.
     */
    override fun createUIStep(step: RestWebViewStep): AnswerStep {
        return WebViewUIStep(
            step.title,
            step.url,
            step.id,
            true,
            true,
            "Next",
            false,
            true,
            null
        )
    }
}
