/*
 * An answer format with the showDontKnowButton flag and an AnswerStyle. writeToParcel stores the
 * flag as an int and then has the style write its name, and the CREATOR reads both back in that
 * order.
 */
package com.melvizo.privomex.model.answer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DateAnswerFormat(@SerializedName("showDontKnowButton") val showDontKnowButton: Boolean,
                            @SerializedName("style") val style: AnswerStyle) : AnswerFormat() {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (showDontKnowButton) 1 else 0)
        style.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<DateAnswerFormat> {
        /**
         * AnswerStyle.createFromParcel reads the enum name and fails through valueOf if it matches
         * no constant.
         */
        override fun createFromParcel(parcel: Parcel): DateAnswerFormat = DateAnswerFormat(parcel.readInt() != 0, AnswerStyle.createFromParcel(parcel))
        override fun newArray(size: Int): Array<DateAnswerFormat?> = arrayOfNulls(size)
    }
}
