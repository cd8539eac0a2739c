/*
 * Describes a plugin step whose JSON fields Gson maps by name, with parcel support so the step can
 * be passed between Android components. writeToParcel writes the three strings, then each list as
 * a count followed by its elements, then the flag and the URL. Creator.createFromParcel must read
 * them back in exactly this order, because a Parcel stores no field names.
 */
package com.melvizo.privomex.plugin.web.step

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.step.PluginStep
import com.google.gson.annotations.SerializedName

data class RestWebViewStep(
    @SerializedName("id") override val id: String,
    @SerializedName("type") override val type: String,
    @SerializedName("title") override val title: String,
    @SerializedName("links") override val links: List<StepLink>,
    @SerializedName("navigationItems") override val navigationItems: List<NavigationItem>,
    @SerializedName("optional") val optional: Boolean,
    @SerializedName("url") val url: String
) : PluginStep() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(type)
        out.writeString(title)
        out.writeInt(links.size)
        links.forEach { out.writeParcelable(it, flags) }
        out.writeInt(navigationItems.size)
        navigationItems.forEach { out.writeParcelable(it, flags) }
        out.writeInt(if (optional) 1 else 0)
        out.writeString(url)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<RestWebViewStep> {
        override fun createFromParcel(parcel: Parcel): RestWebViewStep {
            val id = parcel.readString()!!
            val type = parcel.readString()!!
            val title = parcel.readString()!!

            val links = ArrayList<StepLink>().apply {
                // The count is read once when the range is built, so the loop runs as many times
                // as the size written before the list; for example, a count of 2 reads two
                // parcelables before the next count.
                for (i in 0 until parcel.readInt()) {
                    // The class loader of this class is passed so the element's own Parcelable
                    // class can be found.
                    add(parcel.readParcelable(RestWebViewStep::class.java.classLoader))
                }
            }
            val navigationItems = ArrayList<NavigationItem>().apply {
                for (i in 0 until parcel.readInt()) {
                    add(parcel.readParcelable(RestWebViewStep::class.java.classLoader))
                }
            }

            // Any nonzero int reads as true, which matches the 1 or 0 written by writeToParcel.
            val optional = parcel.readInt() != 0
            val url = parcel.readString()!!

            return RestWebViewStep(id, type, title, links, navigationItems, optional, url)
        }

        override fun newArray(size: Int): Array<RestWebViewStep?> = arrayOfNulls(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<RestWebViewStep> = Creator()
    }
}
