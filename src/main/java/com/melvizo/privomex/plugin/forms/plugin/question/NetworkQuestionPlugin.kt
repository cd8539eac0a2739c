/*
 * Maps "io.privomex.NetworkQuestion" steps to a FormsPluginItem built from the step's title, id
 * and url.
 */
package com.melvizo.privomex.plugin.forms.plugin.question

import app.forms.FormsPluginItem
import app.workflow.step.AnswerStep
import com.melvizo.privomex.plugin.forms.step.question.NetworkQuestionPluginStep
import plugin.PluginDescriptor

class NetworkQuestionPlugin : PluginDescriptor<NetworkQuestionPluginStep>(
    "io.privomex.NetworkQuestion",
    NetworkQuestionPluginStep::class.java
) {
    /**
     * The fourth argument is always null, so unlike NetworkFormsPlugin no text hint reaches the
     * item.
     */
    override fun createUIStep(step: NetworkQuestionPluginStep): AnswerStep =
        FormsPluginItem(step.title, step.id, step.url, null)
}
