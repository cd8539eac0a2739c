/*
 * An answer format whose sole state is the showDontKnowButton flag. Gson sets it from JSON, and it
 * moves through parcels as a single int.
 */
package com.melvizo.privomex.model.answer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LocationAnswerFormat(@SerializedName("showDontKnowButton") val showDontKnowButton: Boolean): AnswerFormat() {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only one int is written, so createFromParcel must read exactly one value.
        parcel.writeInt(if (showDontKnowButton) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LocationAnswerFormat> {
        override fun createFromParcel(parcel: Parcel): LocationAnswerFormat = LocationAnswerFormat(parcel.readInt() != 0)
        override fun newArray(size: Int): Array<LocationAnswerFormat?> = arrayOfNulls(size)
    }
}
