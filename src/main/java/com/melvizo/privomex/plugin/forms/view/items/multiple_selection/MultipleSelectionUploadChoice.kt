/*
 * Holds one selected choice in its upload shape, with the text and value keys set by
 * SerializedName. It is written to a Parcel as two strings in a fixed order, text then value. A
 * null value is allowed and is read back as null.
 */
package com.melvizo.privomex.plugin.forms.view.items.multiple_selection

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Parcelable form of a selected choice as it is uploaded. Always has a [text] associated,
 * and maybe a [value].
 */
data class MultipleSelectionUploadChoice(
    @SerializedName("text") val text: String,
    @SerializedName("value") val value: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(text)
            // writeString accepts null, so a missing value round-trips through the parcel as null.
            writeString(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultipleSelectionUploadChoice> = object : Parcelable.Creator<MultipleSelectionUploadChoice> {
            override fun createFromParcel(parcel: Parcel): MultipleSelectionUploadChoice {
                with(parcel) {
                    return MultipleSelectionUploadChoice(
                        text = readString()!!,
                        value = readString()
                    )
                }
            }

            override fun newArray(size: Int): Array<MultipleSelectionUploadChoice?> = arrayOfNulls(size)
        }
    }
}
