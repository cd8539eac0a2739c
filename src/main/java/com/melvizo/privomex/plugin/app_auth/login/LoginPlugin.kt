/*
 * Binds the step type "networkOAuth2" to LoginStepDto and turns each such step into a UILoginStep,
 * passing a null text on as an empty string.
 */
package com.melvizo.privomex.plugin.app_auth.login

import com.melvizo.privomex.plugin.app_auth.UILoginStep
import com.melvizo.privomex.plugin.app_auth.login.dto.LoginStepDto
import plugin.PluginDescriptor
import app.workflow.step.AnswerStep

class LoginPlugin : PluginDescriptor<LoginStepDto>(TYPE, LoginStepDto::class.java) {

    companion object {
        const val TYPE = "networkOAuth2"
    }

    override fun createUIStep(step: LoginStepDto): AnswerStep =
        UILoginStep(step.title, step.id, step.imageURL, step.text.orEmpty(), step.loginItemList)

}
