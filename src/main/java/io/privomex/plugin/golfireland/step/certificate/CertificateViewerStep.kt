/*
 * Holds a certificate-viewer workflow step's configuration, read by Gson from the keys named in
 * SerializedName, and is parcelable so it can pass between Android components. sharingEnabled and
 * saveOnDevice are nullable Booleans, so input that lacks those keys yields null rather than
 * false.
 */
package io.privomex.plugin.golfireland.step.certificate

import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.step.PluginStep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class CertificateViewerStep(@SerializedName("id") override val id: String,
                              @SerializedName("title") override val title: String,
                              @SerializedName("links") override val links: List<StepLink>,
                              @SerializedName("navigationItems") override val navigationItems: List<NavigationItem>,
                                                                            @SerializedName("pdfURL") val pdfURL: String,
                            @SerializedName("sharingEnabled") val sharingEnabled: Boolean?,
                            @SerializedName("saveOnDevice") val saveOnDevice: Boolean?) : PluginStep() {

    /**
     * Declared in the body, so Parcelize leaves it out of the parcel and it is set again from
     * STEP_TYPE.
     */
    @IgnoredOnParcel
    override val type = STEP_TYPE

    companion object {
        const val STEP_TYPE = "io.app-rail.golf-ireland.certificate-viewer"
    }

}
