package com.melvizo.privomex.model.step

import com.google.gson.annotations.SerializedName
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import kotlinx.parcelize.Parcelize

/**
 * Step that pretends to upload the answers and continues by itself.
 */
@Parcelize
data class SimulateUploadStep(
    @SerializedName("id") override val id: String,
    @SerializedName("title") override val title: String,
    @SerializedName("links") override val links: List<StepLink>,
    @SerializedName("navigationItems") override val navigationItems: List<NavigationItem>,
    @SerializedName("text") val text: String?
) : Step()
