package com.melvizo.privomex.plugin.web.step

import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.step.PluginStep
import com.melvizo.privomex.plugin.web.data.WebViewAction
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A web page step ("io.privomex.WebView"). The flags and the actions are optional: WebPlugin takes
 * a missing flag as false.
 */
@Parcelize
data class WebPluginStep(
    @SerializedName("id") override val id: String,
    @SerializedName("type") override val type: String,
    @SerializedName("title") override val title: String,
    @SerializedName("links") override val links: List<StepLink>,
    @SerializedName("navigationItems") override val navigationItems: List<NavigationItem>,
    @SerializedName("url") val url: String,
    @SerializedName("hideNavigation") val hideNavigation: Boolean?,
    @SerializedName("hideToolbar") val hideToolbar: Boolean?,
    @SerializedName("sharingEnabled") val sharingEnabled: Boolean?,
    @SerializedName("actions") val actions: List<WebViewAction>?
) : PluginStep()
