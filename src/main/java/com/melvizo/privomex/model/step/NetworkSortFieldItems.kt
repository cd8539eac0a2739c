/*
 * Holds one sort option from JSON, with an id, a listItemId, a display name and flags under the
 * ascending and descending keys, and parcels it as five plain values that are read back in the
 * same order.
 */
package com.melvizo.privomex.model.step

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NetworkSortFieldItems(
    @SerializedName("id")
    val id: String,
    @SerializedName("ascending")
    val ascendingEnable: Boolean,
    @SerializedName("descending")
    val descendingEnable: Boolean,
    @SerializedName("listItemId")
    val listItemId: String,
    @SerializedName("name")
    val name: String
): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // Booleans are written as the ints 1 or 0 and are read back as true for any nonzero value.
        out.writeInt(if (ascendingEnable) 1 else 0)
        out.writeInt(if (descendingEnable) 1 else 0)
        out.writeString(listItemId)
        out.writeString(name)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkSortFieldItems> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<NetworkSortFieldItems> {
        /**
         * The !! on each string read throws if the parcel held null there.
         */
        override fun createFromParcel(parcel: Parcel): NetworkSortFieldItems = NetworkSortFieldItems(
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<NetworkSortFieldItems?> = arrayOfNulls(size)
    }
}
