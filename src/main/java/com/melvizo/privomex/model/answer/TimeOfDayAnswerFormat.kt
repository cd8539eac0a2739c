/*
 * Answer format for a time-of-day question that carries one flag, read by Gson from the JSON key
 * showDontKnowButton and passed across Parcels. The Boolean is written as an int, 1 for true and 0
 * for false, and the private constructor reads that int back through CREATOR.
 */
package com.melvizo.privomex.model.answer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TimeOfDayAnswerFormat(
    @SerializedName("showDontKnowButton")
    val showDontKnowButton: Boolean
) : AnswerFormat() {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TimeOfDayAnswerFormat> {
            override fun createFromParcel(parcel: Parcel) = TimeOfDayAnswerFormat(parcel)

            override fun newArray(size: Int): Array<TimeOfDayAnswerFormat?> = arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(parcel.readInt() != 0)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (showDontKnowButton) 1 else 0)
    }
}
