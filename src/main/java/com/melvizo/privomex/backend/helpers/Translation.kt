package com.melvizo.privomex.backend.helpers

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An instance of this class represents a simple key-value pair, mapping the text [from] to its translation [to].
 * Translations are grouped by [ProjectLocale].
 */
data class Translation(
    /**
     * The key used to reference a localized value.
     */
    @SerializedName("from") val from: String,

    /**
     * The localized value associated with the [from] key.
     */
    @SerializedName("to") val to: String
) : Parcelable {

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // from is written before to. TranslationCreator reads them back in this order, and
        // ProjectLocale embeds these two strings directly in its own parcel.
        dest.writeString(from)
        dest.writeString(to)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Translation> = TranslationCreator()
    }

    class TranslationCreator : Parcelable.Creator<Translation> {
        override fun createFromParcel(parcel: Parcel): Translation {
            // Both properties are non-null, so a null string for either throws at the !! check.
            val from: String = parcel.readString()!!
            val to: String = parcel.readString()!!
            return Translation(from, to)
        }

        override fun newArray(size: Int): Array<Translation?> {
            return arrayOfNulls(size)
        }
    }
}
