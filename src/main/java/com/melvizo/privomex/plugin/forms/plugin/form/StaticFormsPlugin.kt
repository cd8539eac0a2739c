/*
 * Registers the "io.privomex.Form" step type and turns each matching StaticFormsPluginStep into a
 * FormPage, which carries the step's whole list of items.
 */
package com.melvizo.privomex.plugin.forms.plugin.form

import app.forms.FormPage
import app.workflow.step.AnswerStep
import com.melvizo.privomex.plugin.forms.step.form.StaticFormsPluginStep
import plugin.PluginDescriptor

/**
 * Descriptor class for the static set of form questions.
 */
class StaticFormsPlugin : PluginDescriptor<StaticFormsPluginStep>(
    "io.privomex.Form",
    StaticFormsPluginStep::class.java
) {
    /**
     * Title is passed before id here, whereas StaticQuestionPlugin passes id first to
     * SingleFormItem.
     */
    override fun createUIStep(step: StaticFormsPluginStep): AnswerStep =
        FormPage(
            step.title,
            step.id,
            step.items,
            step.textHint
        )
}
