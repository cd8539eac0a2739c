/*
 * Holds a plugin step carrying a url string. Gson fills it from the JSON keys named in the
 * annotations, and it is passed between Android components as a Parcelable. The parcel layout is
 * id, title, type, the links list, the navigation items list, then url. writeToParcel produces
 * this layout and CREATOR.createFromParcel consumes it in the same order, so both must change
 * together.
 */
package com.melvizo.privomex.plugin.forms.step.question

import android.os.Parcel
import android.os.Parcelable

import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.step.PluginStep

import com.google.gson.annotations.SerializedName

data class NetworkQuestionPluginStep(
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
    val url: String
) : PluginStep() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(type)
        // Each list is written as its size followed by its elements
        parcel.writeInt(links.size)
        for (item in links) {
            parcel.writeParcelable(item, flags)
        }
        parcel.writeInt(navigationItems.size)
        for (item in navigationItems) {
            parcel.writeParcelable(item, flags)
        }
        // url is the last value, so the reader takes it only after both lists have been fully
        // consumed; a count that does not match its list would shift this read.
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkQuestionPluginStep> = object : Parcelable.Creator<NetworkQuestionPluginStep> {
            override fun createFromParcel(parcel: Parcel): NetworkQuestionPluginStep {
                val id = parcel.readString()!!
                val title = parcel.readString()!!
                val type = parcel.readString()!!
                // The count written before the list sizes the ArrayList up front; a count of 0
                // skips the loop and yields an empty list.
                val linksSize = parcel.readInt()
                val links = ArrayList<StepLink>(linksSize)
                for (index in 0 until linksSize) {
                    links.add(parcel.readParcelable<StepLink>(NetworkQuestionPluginStep::class.java.classLoader)!!)
                }
                val navigationItemsSize = parcel.readInt()
                val navigationItems = ArrayList<NavigationItem>(navigationItemsSize)
                for (index in 0 until navigationItemsSize) {
                    navigationItems.add(parcel.readParcelable<NavigationItem>(NetworkQuestionPluginStep::class.java.classLoader)!!)
                }
                val url = parcel.readString()!!
                return NetworkQuestionPluginStep(id, title, type, links, navigationItems, url)
            }

            // newArray lets the platform build typed arrays of this step; the slots start null and
            // are filled by createFromParcel.
            override fun newArray(size: Int): Array<NetworkQuestionPluginStep?> {
                return arrayOfNulls(size)
            }
        }
    }
}
