/*
 * Describes a step that Gson builds from JSON through the SerializedName keys: a url plus list
 * options such as search, sort fields, image shape and placeholder settings. The step can be
 * passed between Android components as a Parcel. writeToParcel and ParcelCreator.createFromParcel
 * are a pair: the reader takes values in exactly the order the writer emits them, so any field
 * that is added, removed or moved must change in both the same way.
 */
package com.melvizo.privomex.model.step

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.google.gson.annotations.SerializedName

data class NetworkListStep(
    @SerializedName("id")
    override val id: String,
    @SerializedName("title")
    override val title: String,
    @SerializedName("links")
    override val links: List<StepLink>,
    @SerializedName("navigationItems")
    override val navigationItems: List<NavigationItem>,
    @SerializedName("url")
    val url: String,
    @SerializedName("emptyText")
    val emptyText: String?,
    @SerializedName("search")
    val search: Boolean,
    @SerializedName("imageShape")
    val imageShape: ImageShape?,
    @SerializedName("sortFieldItems")
    val networkSortFieldItems: List<NetworkSortFieldItems>?,
    @SerializedName("showPlaceholderImage")
    val showPlaceholderImage: Boolean?,
    @SerializedName("searchSuggestions")
    val searchSuggestions: Boolean?,
    @SerializedName("searchSuggestionsURL")
    val searchSuggestionsURL: String?,
    @SerializedName("liveSearch")
    val liveSearch: Boolean?
) : Step() {

    override fun describeContents(): Int = 0

    /**
     * Each list is written as its count and then its elements. Links go through writeParcelable,
     * which also records the class. Navigation items and sort items write their fields directly,
     * so each list must be read back in the matching style.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeInt(links.size)
        links.forEach {
            out.writeParcelable(it, flags)
        }
        out.writeInt(navigationItems.size)
        navigationItems.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeString(url)
        out.writeString(emptyText)
        out.writeInt(if (search) 1 else 0)
        // Nullable objects and Booleans carry a 0/1 presence flag: null writes only 0, and a value
        // writes 1 and then the value. For example, two sort items give 1, 2, item, item, and a
        // false showPlaceholderImage gives 1, 0.
        if (imageShape == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            imageShape.writeToParcel(out, flags)
        }
        if (networkSortFieldItems == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(networkSortFieldItems.size)
            networkSortFieldItems.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (showPlaceholderImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if(showPlaceholderImage) 1 else 0)
        }
        if (searchSuggestions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (searchSuggestions) 1 else 0)
        }
        // Nullable strings need no flag, since Parcel.writeString accepts null.
        out.writeString(searchSuggestionsURL)
        if (liveSearch == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (liveSearch) 1 else 0)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkListStep> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<NetworkListStep> {
        /**
         * The constructor arguments are evaluated in order, so each read takes the next value the
         * writer produced. The !! reads throw if a required string or link comes back null.
         */
        override fun createFromParcel(parcel: Parcel): NetworkListStep = NetworkListStep(
            parcel.readString()!!,
            parcel.readString()!!,
            List(parcel.readInt()) {
                parcel.readParcelable<StepLink>(NetworkListStep::class.java.classLoader)!!
            },
            List(parcel.readInt()) { parcelableCreator<NavigationItem>().createFromParcel(parcel) },
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcelableCreator<ImageShape>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                NetworkSortFieldItems.CREATOR.createFromParcel(parcel)
            },
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<NetworkListStep?> = arrayOfNulls(size)
    }
}
