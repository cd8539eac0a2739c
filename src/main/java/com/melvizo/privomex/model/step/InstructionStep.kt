package com.melvizo.privomex.model.step

import com.melvizo.privomex.backend.domain.ImageContentMode
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Represent an Instruction step of the workflow.
 */
@Parcelize
data class InstructionStep(
    /**
     * The unique identifier of the step.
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
     * The image content mode.
     */
    @SerializedName("imageContentMode") val contentMode: ImageContentMode?,

    /**
     * The image URL.
     */
    @SerializedName("imageURL") val imageURL: String?,

    /**
     * The text of the step.
     */
    @SerializedName("text") val text: String?

) : Step()
