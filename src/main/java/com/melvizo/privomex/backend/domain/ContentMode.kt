/*
 * Defines the two content scaling modes, read from JSON through their Gson serialized names and
 * passed between Android components as Parcelables. A parcel carries only the constant's Kotlin
 * name, which ContentModeCreator turns back into the constant with valueOf, so the writer and the
 * creator depend on the same constant names.
 */
package com.melvizo.privomex.backend.domain

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class ContentMode : Parcelable {
    @SerializedName("scaleAspectFit")
    SCALE_ASPECT_FIT,

    @SerializedName("scaleAspectFill")
    SCALE_ASPECT_FILL;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentMode> = ContentModeCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /** Writes the constant's name so that [ContentModeCreator] can restore it. */
    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.writeString(name)
    }

    /**
     * Restores a [ContentMode] from the name written by [ContentMode.writeToParcel].
     */
    class ContentModeCreator : Parcelable.Creator<ContentMode> {
        override fun createFromParcel(parcel: Parcel): ContentMode {
            val mode = parcel.readString()
            // Throws NullPointerException if the parcel holds a null string and
            // IllegalArgumentException if the name matches no constant.
            return valueOf(mode!!)
        }

        override fun newArray(size: Int): Array<ContentMode?> {
            return arrayOfNulls(size)
        }
    }
}
