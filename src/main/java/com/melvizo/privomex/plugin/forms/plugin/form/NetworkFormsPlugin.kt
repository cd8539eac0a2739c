package com.melvizo.privomex.plugin.forms.plugin.form

import app.forms.FormsPluginItem
import app.workflow.step.AnswerStep
import com.melvizo.privomex.plugin.forms.step.form.NetworkFormsPluginStep
import plugin.PluginDescriptor

class NetworkFormsPlugin : PluginDescriptor<NetworkFormsPluginStep>(
    "io.privomex.NetworkForm",
    NetworkFormsPluginStep::class.java
) {
    /**
     * Binds the "io.privomex.NetworkForm" identifier to a FormsPluginItem built from title,
     * id, url and the optional text hint.
     */
    override fun createUIStep(step: NetworkFormsPluginStep): AnswerStep =
        FormsPluginItem(step.title, step.id, step.url, step.textHint)
}
