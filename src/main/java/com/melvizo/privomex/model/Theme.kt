/*
 * Holds an optional theme resource identifier string, read from JSON key androidResId and parceled
 * as one nullable string.
 */
package com.melvizo.privomex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Theme(
    @SerializedName("androidResId") val androidResId: String?)
    : Parcelable {

    class ThemeCreator : Parcelable.Creator<Theme> {
        /**
         * Reads the single string writeToParcel wrote; a null written comes back as null.
         */
        override fun createFromParcel(parcel: Parcel) = Theme(parcel.readString())

        override fun newArray(size: Int): Array<Theme?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(androidResId)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Theme> = ThemeCreator()
    }
}
