package io.privomex.plugin.golfireland.step

import app.workflow.step.AnswerStep
import plugin.PluginDescriptor

/**
 * Deserialization step to be used to represent the data from the workflow
 */
class RestGridDeserializeStep :
    PluginDescriptor<RestGridStep>(RestGridStep.STEP_TYPE, RestGridStep::class.java) {
    /**
     * Maps the parsed step to the step shown on screen, carrying over its title, id and url.
     */
    override fun createUIStep(step: RestGridStep): AnswerStep {
        return UIRestGridStep(
            title = step.title,
            id = step.id,
            url = step.url
        )
    }
}
