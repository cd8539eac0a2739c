/*
 * Holds one upload output entry of three strings. Gson fills it from JSON through the serialized
 * names, and Android passes it between components as a Parcelable, so writeToParcel and CREATOR
 * must keep the same field order.
 */
package com.melvizo.privomex.model.step

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UploadItem(
        @SerializedName("id") val id: String,
        @SerializedName("listItemId") val listItemId: String,
        @SerializedName("customOutput") val customOutput: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(listItemId)
        dest.writeString(customOutput)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UploadItem> {
            // Reads the strings in the order writeToParcel wrote them. A null string in any slot
            // throws at the !! assertion.
            override fun createFromParcel(source: Parcel) = UploadItem(
                    id = source.readString()!!,
                    listItemId = source.readString()!!,
                    customOutput = source.readString()!!
            )

            override fun newArray(size: Int): Array<UploadItem?> = arrayOfNulls(size)
        }
    }

}
