/*
 * Holds the sort, search term and selected list items of a search, and carries them across a
 * Parcel in one fixed order: a presence flag with the sort, then the term, then an item count
 * followed by each item. The parcel constructor reads in exactly the order writeToParcel writes,
 * so any field that is added or reordered must change in both places.
 */
package com.melvizo.privomex.ui.custom_steps.network_list

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.domain.service.ItemSort

data class SearchConfiguration(
    val currentSort: ItemSort?,
    val currentSearchTerm: String?,
    val searchItems: List<ListSectionItem>
) : Parcelable {

    /**
     * Flag 0 means no sort was written. Otherwise the sort's own fields follow, and its creator
     * reads them back.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            kotlinx.parcelize.parcelableCreator<ItemSort>().createFromParcel(parcel)
        },
        parcel.readString(), readSearchItems(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (currentSort == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentSort.writeToParcel(parcel, flags)
        }
        parcel.writeString(currentSearchTerm)
        parcel.writeInt(searchItems.size)
        for (item in searchItems) {
            // writeParcelable stores each item's class name before its fields. readParcelable uses
            // that name with this class's loader to pick the creator.
            parcel.writeParcelable(item, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A blank term counts as no search: both null and "" give false.
     */
    val hasSearch get() = currentSearchTerm.isNullOrEmpty().not()

    fun isEmpty() =
        currentSort == null && currentSearchTerm.isNullOrEmpty() && searchItems.isEmpty()

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchConfiguration> {
            override fun createFromParcel(parcel: Parcel): SearchConfiguration {
                return SearchConfiguration(parcel)
            }

            override fun newArray(size: Int): Array<SearchConfiguration?> {
                return arrayOfNulls(size)
            }
        }

        // Reads the item count followed by each item as a parcelable
        @Suppress("UNCHECKED_CAST")
        private fun readSearchItems(parcel: Parcel): List<ListSectionItem> {
            val size = parcel.readInt()
            val items = ArrayList<ListSectionItem?>(size)
            for (i in 0 until size) {
                items.add(parcel.readParcelable(SearchConfiguration::class.java.classLoader))
            }
            return items as List<ListSectionItem>
        }
    }
}
