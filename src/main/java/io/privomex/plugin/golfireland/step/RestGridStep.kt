/*
 * Holds a rest-grid workflow step's configuration, read by Gson from the keys named in
 * SerializedName, and is parcelable so it can pass between Android components.
 * RestGridDeserializeStep registers it under STEP_TYPE and turns it into a UIRestGridStep with its
 * title, id and url.
 */
package io.privomex.plugin.golfireland.step

import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.step.PluginStep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class RestGridStep constructor(@SerializedName("id") override val id: String,
                                      @SerializedName("title") override val title: String,
                                      @SerializedName("links") override val links: List<StepLink>,
                                      @SerializedName("navigationItems") override val navigationItems: List<NavigationItem>,
                                      @SerializedName("url") val url: String,
                                      @SerializedName("emptyText") val emptyText: String?) : PluginStep() {

    companion object { const val STEP_TYPE = "io.app-rail.golf-ireland.rest-grid" }

    /**
     * Declared in the body, so Parcelize leaves it out of the parcel and it is set again from
     * STEP_TYPE.
     */
    @IgnoredOnParcel
    override val type = STEP_TYPE

}
