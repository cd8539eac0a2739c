/*
 * Builds the view for a rest-grid step each time createView runs. The configured url is resolved
 * against the session's server and wrapped in a GET request whose JSON reply is read as a list of
 * GridItem. That request goes through an async items provider to a RestGridFragment, headed by an
 * EmailStepView showing the localized title.
 */
package io.privomex.plugin.golfireland.step

import app.container.AppDependencies
import app.workflow.step.AnswerStep

import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.result.AnswerResult

import com.google.gson.reflect.TypeToken

import io.privomex.plugin.golfireland.data.model.GridItem
import io.privomex.plugin.golfireland.data.provider.GridItemsProvider
import io.privomex.plugin.golfireland.view.RestGridFragment

import net.rentarex.BaseRequest
import net.rentarex.HttpMethod

import ui.workflowstep.BaseStepFragment
import ui.workflowstep.EmailStepView

import app.workflow.UrlResolver as PrivateUrlResolver

/**
 * The step that is shown on the ui
 */
data class UIRestGridStep(
    val title: String,
    override val id: String,
    val url: String
) : AnswerStep {
    override fun shouldSkipOnBackAction(): Boolean = false

    override fun createView(
        stepResult: AnswerResult?,
        services: AppDependencies,
        appServiceResponse: AppServiceResponse
    ): BaseStepFragment {
        // The cast throws ClassCastException unless the helper is a PrivateUrlResolver.
        val urlHelper = services.urlBuilder.urlHelper as PrivateUrlResolver
        // When resolution returns null, the configured url is requested as written.
        val absoluteUrl = urlHelper.resolveUrl(appServiceResponse.server, url, appServiceResponse.session) ?: url
        val task = BaseRequest<Unit?, List<GridItem>>(absoluteUrl, HttpMethod.GET, null, mapOf(
            Pair("User-Agent", "Android; app-rail")),
            object : TypeToken<List<GridItem>>() {}.type)
        val stepView = EmailStepView(
            services.localization.localize(title), null,
            services.localization.localize("Next"), services)
        val itemsProvider = GridItemsProvider.AsyncItemsProvider(services.serviceContainer, task)
        return RestGridFragment(stepView, itemsProvider)
    }
}
