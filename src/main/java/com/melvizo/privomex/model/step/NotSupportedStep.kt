/*
 * Holds a step's shared fields (id, title, links, navigation items) plus a raw type string, filled
 * by Gson through the serialized names and carried across an Android Parcel. writeToParcel and
 * NotSupportedStepCreator.createFromParcel must walk the fields in the same order: id, title, link
 * count and links, item count and items, then type.
 */
package com.melvizo.privomex.model.step

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.google.gson.annotations.SerializedName

data class NotSupportedStep(
        @SerializedName("id") override val id: String,
        @SerializedName("title") override val title: String,
        @SerializedName("links") override val links: List<StepLink>,
        @SerializedName("navigationItems") override val navigationItems: List<NavigationItem>,
        @SerializedName("type") val type: String) : Step() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotSupportedStep> = NotSupportedStepCreator()
    }

    class NotSupportedStepCreator : Parcelable.Creator<NotSupportedStep> {
        override fun createFromParcel(parcel: Parcel): NotSupportedStep {
            val id = parcel.readString()!!
            val title = parcel.readString()!!
            // Each list is preceded by its size; a count of 0 yields an empty list and the loop
            // body never runs.
            val linkCount = parcel.readInt()
            val links = ArrayList<StepLink>(linkCount)
            repeat(linkCount) {
                links.add(parcel.readParcelable<StepLink>(NotSupportedStep::class.java.classLoader)!!)
            }
            val navigationItemCount = parcel.readInt()
            val navigationItems = ArrayList<NavigationItem>(navigationItemCount)
            repeat(navigationItemCount) {
                // Navigation items are written through writeToParcel directly, with no class name,
                // so they must be rebuilt with NavigationItem's own creator rather than
                // readParcelable.
                navigationItems.add(parcelableCreator<NavigationItem>().createFromParcel(parcel))
            }
            return NotSupportedStep(
                    id,
                    title,
                    links,
                    navigationItems,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NotSupportedStep?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeInt(links.size)
        for (link in links) {
            parcel.writeParcelable(link, flags)
        }
        parcel.writeInt(navigationItems.size)
        for (navigationItem in navigationItems) {
            navigationItem.writeToParcel(parcel, flags)
        }
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }
}
