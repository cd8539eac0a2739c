/*
 * Describes one suggestion entry, either a section or an item, mapped from JSON by Gson. It is
 * carried across a Parcel as the id, a type presence flag with the type's name, the text and the
 * icon name, and reading must follow that exact order.
 */
package com.melvizo.privomex.ui.custom_steps.network_list

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SuggestionItem(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: SuggestionItemType?,
    @SerializedName("text")
    val text: String? = "",
    @SerializedName("materialIconName")
    val materialIconName: String? = ""
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) {
            null
        } else {
            SuggestionItemType.valueOf(parcel.readString()!!)
        },
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }
        parcel.writeString(text)
        parcel.writeString(materialIconName)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "SuggestionItem(id=$id, type=$type, text=$text, materialIconName=$materialIconName)"
    }

    enum class SuggestionItemType {
        SECTION, ITEM
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<SuggestionItem> {
            override fun createFromParcel(parcel: Parcel): SuggestionItem {
                return SuggestionItem(parcel)
            }

            override fun newArray(size: Int): Array<SuggestionItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
