/*
 * A sealed hierarchy of list rows: Item, Section and Separator. Each is a Gson-mapped data class
 * with its own Parcelable CREATOR. Each writes its fields as strings in constructor order, and its
 * creator reads them back positionally. Item allows every field to be null, while Section and
 * Separator assert non-null on reading.
 */
package com.melvizo.privomex.ui.custom_steps.network_list

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * No subclass writes a type marker itself; the concrete class is recovered from the class name
 * that writeParcelable stores, as ListSection does.
 */
sealed class ListSectionItem(
    open val id: String?
) : Parcelable {
    data class Item(
        @SerializedName("id")
        override val id: String?,
        @SerializedName("text")
        val text: String?,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("detailText")
        val detailText: String?,
        @SerializedName("imageUrl")
        val imageUrl: String?,
        @SerializedName("iconName")
        val iconName: String?
    ) : ListSectionItem(id) {
        override fun describeContents() = 0

        /**
         * The write order must match the constructor order used by createFromParcel. All six
         * fields are strings, so swapping, say, text and detailText on one side silently swaps
         * their values after a round trip.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(text)
            dest.writeString(type)
            dest.writeString(detailText)
            dest.writeString(imageUrl)
            dest.writeString(iconName)
        }

        class ItemCreator : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Item> = ItemCreator()
        }
    }

    /**
     * A section header row; both id and name must be non-null.
     */
    data class Section(
        @SerializedName("id")
        override val id: String,
        @SerializedName("name")
        val name: String
    ) : ListSectionItem(id) {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(name)
        }

        class SectionCreator : Parcelable.Creator<Section> {
            override fun createFromParcel(parcel: Parcel): Section {
                // A null id or name in the parcel makes these assertions throw
                // NullPointerException.
                return Section(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Section?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Section> = SectionCreator()
        }
    }

    /**
     * A separator row carrying only its id.
     */
    data class Separator(
        @SerializedName("id")
        override val id: String
    ) : ListSectionItem(id) {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
        }

        class SeparatorCreator : Parcelable.Creator<Separator> {
            override fun createFromParcel(parcel: Parcel): Separator {
                // A null id in the parcel throws NullPointerException here.
                return Separator(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Separator?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Separator> = SeparatorCreator()
        }
    }
}
