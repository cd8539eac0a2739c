package com.melvizo.privomex.model.step

import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Represents a List step of the workflow.
 */
@Parcelize
data class ListStep(
    /**
     * The identifier of this step.
     */
    @SerializedName("id") override val id: String,

    /**
     * The title of the step.
     */
    @SerializedName("title") override val title: String,

    /**
     * The links of the step.
     */
    @SerializedName("links") override val links: List<StepLink>,

    /**
     * The navigation items of the step.
     */
    @SerializedName("navigationItems") override val navigationItems: List<NavigationItem>,

    /**
     * Whether search is enabled for the list.
     */
    @SerializedName("search") val search: Boolean,

    /**
     * The shape of the image in the list.
     */
    @SerializedName("imageShape") val imageShape: ImageShape?,

    /**
     * The items for the list.
     */
    @SerializedName("items") val items: List<Item>

) : Step()
