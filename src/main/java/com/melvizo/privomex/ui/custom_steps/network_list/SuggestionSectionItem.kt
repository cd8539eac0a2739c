/*
 * Holds the id, text and icon name of one entry inside a Section, mapped from JSON by Gson and
 * carried across a Parcel as three strings in a fixed order. Section writes these fields inline
 * without a class name and reads them back through CREATOR, so the read order here must match
 * writeToParcel.
 */
package com.melvizo.privomex.ui.custom_steps.network_list

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SuggestionSectionItem(
    @SerializedName("id")
    val id: String?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("materialIconName")
    val materialIconName: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Each string may be null. writeString keeps the null, so the constructor reads it back
     * unchanged.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(text)
        parcel.writeString(materialIconName)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "SuggestionSectionItem(id=$id, text=$text, materialIconName=$materialIconName)"
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<SuggestionSectionItem> {
            override fun createFromParcel(parcel: Parcel): SuggestionSectionItem {
                return SuggestionSectionItem(parcel)
            }

            override fun newArray(size: Int): Array<SuggestionSectionItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
