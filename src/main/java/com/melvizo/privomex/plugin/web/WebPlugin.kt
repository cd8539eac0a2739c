/*
 * Registers the id "io.privomex.WebView" for WebPluginStep and turns each step into a
 * WebViewUIStep, mapping absent flags to false.
 */
package com.melvizo.privomex.plugin.web

import com.melvizo.privomex.plugin.web.step.WebPluginStep
import plugin.PluginDescriptor
import app.workflow.step.AnswerStep

internal class WebPlugin: PluginDescriptor<WebPluginStep>(
    "io.privomex.WebView",
    WebPluginStep::class.java){
    /**
     * The eighth argument is false here, whereas RestWebPlugin passes true.
     */
    override fun createUIStep(step: WebPluginStep): AnswerStep {
        return WebViewUIStep(
            step.title,
            step.url,
            step.id,
            step.hideNavigation ?: false,
            step.hideToolbar ?: false,
            "Next",
            step.sharingEnabled ?: false,
            false,
            step.actions
        )
    }
}
