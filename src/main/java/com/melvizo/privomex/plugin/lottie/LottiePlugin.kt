/*
 * Turns each Lottie instruction step into an answer step for the workflow.
 */
package com.melvizo.privomex.plugin.lottie

import app.workflow.step.AnswerStep
import com.melvizo.privomex.plugin.lottie.step.LottiePluginStep
import plugin.PluginDescriptor

/**
 * Binds the "io.privomex.LottieInstructions" step type to LottiePluginStep.
 */
class LottiePlugin:
    PluginDescriptor<LottiePluginStep>("io.privomex.LottieInstructions", LottiePluginStep::class.java)  {


        /**
         * Copies id, title, text and lottieFileURL from the parsed step into a
         * LottieStepDefinition, with the fixed string "Next" as its last argument.
         */
        override fun createUIStep(step: LottiePluginStep): AnswerStep {

            return LottieStepDefinition(
                step.id,
                step.title,
                step.text,
                step.lottieFileURL,
                "Next"
            )
        }
}
