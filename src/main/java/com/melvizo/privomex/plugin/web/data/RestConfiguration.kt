package com.melvizo.privomex.plugin.web.data

import com.google.gson.annotations.SerializedName

/**
 * The configuration a rest web view step loads from its url. Every value may be missing;
 * WebViewConfiguration.loadConfiguration decides what a missing one means.
 */
data class RestConfiguration(
    @SerializedName("url") val url: String?,
    @SerializedName("hideNavigation") val hideNavigation: Boolean?,
    @SerializedName("hideToolbar") val hideToolbar: Boolean?,
    @SerializedName("showShareOption") val showShareOption: Boolean?,
    @SerializedName("actions") val actions: List<WebViewAction>?
)
