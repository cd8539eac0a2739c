/*
 * Defines three image scaling modes whose JSON form under Gson is the strings "0", "1" and "2",
 * while a parcel carries the constant's Kotlin name instead. ImageContentModeCreator reads that
 * name back with valueOf, so ASPECT_FIT, for example, travels as "1" in JSON but as "ASPECT_FIT"
 * in a parcel.
 */
package com.melvizo.privomex.backend.domain

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class ImageContentMode : Parcelable {
    @SerializedName("0")
    FILL,

    @SerializedName("1")
    ASPECT_FIT,

    @SerializedName("2")
    ASPECT_FILL;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageContentMode> = ImageContentModeCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /** Writes the constant's name so that [ImageContentModeCreator] can restore it. */
    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.writeString(name)
    }

    class ImageContentModeCreator : Parcelable.Creator<ImageContentMode> {
        override fun createFromParcel(parcel: Parcel): ImageContentMode {
            val mode = parcel.readString()
            // A null string or an unknown name throws here, as it does in ContentMode.
            return valueOf(mode!!)
        }

        override fun newArray(size: Int): Array<ImageContentMode?> {
            return arrayOfNulls(size)
        }
    }
}
