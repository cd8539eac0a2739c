/*
 * Describes a step that has the common Step fields plus a required url, mapped from JSON by Gson
 * and parcelled by hand. writeToParcel emits the id, the title, a counted list of links, a counted
 * list of navigation items and the url. ParcelCreator reads them back in that same order, so both
 * must change together.
 */
package com.melvizo.privomex.model.step

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.google.gson.annotations.SerializedName

data class NetworkStackStep(
    @SerializedName("id")
    override val id: String,
    @SerializedName("title")
    override val title: String,
    @SerializedName("links")
    override val links: List<StepLink>,
    @SerializedName("navigationItems")
    override val navigationItems: List<NavigationItem>,
    @SerializedName("url")
    val url: String
) : Step() {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        // Each list is written as a size and then its elements, and the reader builds a List of
        // that length from the size.
        out.writeInt(links.size)
        links.forEach {
            out.writeParcelable(it, flags)
        }
        out.writeInt(navigationItems.size)
        navigationItems.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkStackStep> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<NetworkStackStep> {
        override fun createFromParcel(parcel: Parcel): NetworkStackStep =
            NetworkStackStep(
                parcel.readString()!!,
                parcel.readString()!!,
                List(parcel.readInt()) {
                    // The class loader that loaded this class is passed so that readParcelable can
                    // find StepLink, and !! throws on a null entry.
                    parcel.readParcelable<StepLink>(NetworkStackStep::class.java.classLoader)!!
                },
                List(parcel.readInt()) { parcelableCreator<NavigationItem>().createFromParcel(parcel) },
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<NetworkStackStep?> = arrayOfNulls(size)

    }
}
