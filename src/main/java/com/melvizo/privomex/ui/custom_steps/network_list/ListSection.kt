/*
 * A Gson-mapped list section with id, name and items that can also be written to a Parcel.
 * writeToParcel writes id, name, the item count and then each item. ListSectionCreator reads them
 * back in exactly that order, so both sides must change together.
 */
package com.melvizo.privomex.ui.custom_steps.network_list

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ListSection(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("items")
    val items: List<ListSectionItem> = ArrayList()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        // The count lets the reader know how many items follow; an empty list writes 0 and reads
        // back as an empty list.
        dest.writeInt(items.size)
        for (item in items) {
            // writeParcelable records each item's class with its contents, so Item, Section and
            // Separator entries are rebuilt by their own CREATOR.
            dest.writeParcelable(item, flags)
        }
    }

    class ListSectionCreator : Parcelable.Creator<ListSection> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ListSection {
            val id = parcel.readString()
            val name = parcel.readString()
            val size = parcel.readInt()
            val items = ArrayList<ListSectionItem?>(size)
            for (index in 0 until size) {
                items.add(parcel.readParcelable(ListSection::class.java.classLoader))
            }
            return ListSection(
                id!!,
                name,
                items as List<ListSectionItem>
            )
        }

        override fun newArray(size: Int): Array<ListSection?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListSection> = ListSectionCreator()
    }
}
