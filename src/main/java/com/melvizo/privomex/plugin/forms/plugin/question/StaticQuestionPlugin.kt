/*
 * Registers the "io.privomex.Question" step type and builds a SingleFormItem from each
 * StaticQuestionPluginStep's id, title and question.
 */
package com.melvizo.privomex.plugin.forms.plugin.question

import app.forms.SingleFormItem
import app.workflow.step.AnswerStep
import com.melvizo.privomex.plugin.forms.step.question.StaticQuestionPluginStep
import plugin.PluginDescriptor

/**
 * Descriptor class for a static single question.
 */
class StaticQuestionPlugin : PluginDescriptor<StaticQuestionPluginStep>(
    "io.privomex.Question",
    StaticQuestionPluginStep::class.java
) {
    /**
     * Argument order is id, title, question, the reverse of the forms plugins, which pass title
     * first.
     */
    override fun createUIStep(step: StaticQuestionPluginStep): AnswerStep =
        SingleFormItem(step.id, step.title, step.question)
}
