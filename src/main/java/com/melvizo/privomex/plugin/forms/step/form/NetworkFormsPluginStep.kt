/*
 * Holds one network form step, read from JSON by Gson and made Parcelable; NetworkFormsPlugin
 * reads its title, id, url and textHint to build the UI item.
 */
package com.melvizo.privomex.plugin.forms.step.form

import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.step.PluginStep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from these constructor properties, so a property added
 * here is parcelled too, and each SerializedName key must match its JSON field.
 */
@Parcelize
data class NetworkFormsPluginStep(
    @SerializedName("id")
    override val id: String,
    @SerializedName("title")
    override val title: String,
    @SerializedName("type")
    override val type: String,
    @SerializedName("links")
    override val links: List<StepLink>,
    @SerializedName("navigationItems")
    override val navigationItems: List<NavigationItem>,
    @SerializedName("url")
    val url: String,
    @SerializedName("textHint")
    val textHint: String?
) : PluginStep()
