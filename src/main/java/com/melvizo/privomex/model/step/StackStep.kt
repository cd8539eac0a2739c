package com.melvizo.privomex.model.step

import com.google.gson.annotations.SerializedName
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import kotlinx.parcelize.Parcelize

/**
 * Display step: a stack of text, image, video, audio and button items.
 */
@Parcelize
data class StackStep(
    @SerializedName("id") override val id: String,
    @SerializedName("title") override val title: String,
    @SerializedName("links") override val links: List<StepLink>,
    @SerializedName("navigationItems") override val navigationItems: List<NavigationItem>,
    @SerializedName(value = "items", alternate = ["displayItems"]) val itemList: List<StackItem>
) : Step()
