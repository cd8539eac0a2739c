/*
 * Groups suggestion items under an id and an optional name, and carries them across a Parcel as
 * id, name, item count, then each item's fields written inline. The item fields carry no class
 * name, so readItems must call SuggestionSectionItem's creator directly and read in the same
 * order.
 */
package com.melvizo.privomex.ui.custom_steps.network_list

import android.os.Parcel
import android.os.Parcelable

data class Section(
    val id: String = "",
    val name: String? = "",
    val items: MutableList<SuggestionSectionItem> = arrayListOf()
) : Parcelable {

    /**
     * The id is asserted non-null because writeToParcel always writes a non-null id. The name may
     * come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        readItems(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(items.size)
        for (item in items) {
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Section(id=$id, name=$name, items=$items)"
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Section> {
            override fun createFromParcel(parcel: Parcel): Section {
                return Section(parcel)
            }

            override fun newArray(size: Int): Array<Section?> {
                return arrayOfNulls(size)
            }
        }

        // Reads the item count followed by each item's fields
        private fun readItems(parcel: Parcel): MutableList<SuggestionSectionItem> {
            val size = parcel.readInt()
            val items = ArrayList<SuggestionSectionItem>(size)
            for (i in 0 until size) {
                items.add(SuggestionSectionItem.CREATOR.createFromParcel(parcel))
            }
            return items
        }
    }
}
