/*
 * Wraps a single integer resource id as a Parcelable choice. The id is the only value written, and
 * createFromParcel reads it back into a new ImageChoice.
 */
package com.melvizo.privomex

import android.os.Parcel
import android.os.Parcelable

public data class ImageChoice(
    val resourceId: Int
) : Parcelable {

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeInt(resourceId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageChoice> {

        override fun createFromParcel(parcel: Parcel): ImageChoice {
            return ImageChoice(resourceId = parcel.readInt())
        }

        override fun newArray(size: Int): Array<ImageChoice?> {
            return arrayOfNulls(size)
        }
    }
}
