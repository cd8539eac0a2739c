/*
 * Builds the screen for a list-style workflow step. Each item's text and detail text are
 * localized, its content is resolved for the session, and its image URL is resolved against the
 * server. The items then go, with a titled view, to a searchable list.
 */
package app.step.list

import app.container.AppDependencies
import app.workflow.UrlResolver
import app.workflow.step.AnswerStep
import com.melvizo.privomex.SearchableListStep
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.result.AnswerResult
import com.melvizo.privomex.model.step.ImageShape
import com.melvizo.privomex.model.step.Item
import ui.workflowstep.BaseStepFragment
import ui.workflowstep.EmailStepView

data class ListStep private constructor(
    val title: String,
    val itemList: List<Item>,
    override val id: String,
    val search: Boolean,
    private val nextButtonTitle: String,
    val imageShape: ImageShape?
) : AnswerStep{
    // The next button title is always "Next" for this step.
    constructor(
        title: String,
        itemList: List<Item>,
        id: String,
        search: Boolean,
        imageShape: ImageShape?
    ) : this(title, itemList, id, search, "Next", imageShape)

    override fun createView(
        result: AnswerResult?, services: AppDependencies, appServiceResponse: AppServiceResponse
    ): BaseStepFragment {

        // First pass: text and detail text go through localizeOrNull, then content is resolved
        // with the response's session; copy keeps every other item field.
        val localisedItems = itemList.map {
            it.copy(
                text = services.localization.localizeOrNull(it.text),
                detailText = services.localization.localizeOrNull(it.detailText)
            ).resolveContent(services.componentResolver, appServiceResponse.session)
        }

        // Second pass: only items with an image URL change, while a null imageUrl stays null; the
        // URL helper is cast to UrlResolver for this.
        val localizedItems = localisedItems.map {
        it.copy(imageUrl = it.imageUrl?.let { imageUrl ->
            (services.urlBuilder.urlHelper as UrlResolver).resolveUrl(
                appServiceResponse.server, imageUrl, appServiceResponse.session
            )
        })}

        // Title and button text use localize rather than localizeOrNull, and no subtitle is set.
        val stepView: EmailStepView = EmailStepView(
            title = services.localization.localize(title),
            subTitle = null,
            actionText = services.localization.localize(nextButtonTitle),
            services = services
        )

        // Only the URL-resolved list is passed on; the first-pass list serves as an intermediate.
        return SearchableListStep(stepView, localizedItems,search, imageShape)
    }

    override fun shouldSkipOnBackAction(): Boolean = false
}
