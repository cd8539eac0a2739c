/*
 * An answer format with a required multipleLines flag, an optional secureTextEntry flag and an
 * optional default string. All three are written to parcels and read back in the same field order.
 */
package com.melvizo.privomex.model.answer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TextAnswerFormat(@SerializedName("multipleLines") val multipleLines: Boolean,
                            @SerializedName("secureTextEntry") val secureTextEntry: Boolean?,
                            @SerializedName("defaultTextAnswer") val defaultTextAnswer: String?): AnswerFormat() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (multipleLines) 1 else 0)

        // A presence marker comes first because a plain int cannot carry null. A null value writes
        // just 0, while false writes 1 and then 0.
        if (secureTextEntry == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (secureTextEntry) 1 else 0)
        }

        parcel.writeString(defaultTextAnswer)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TextAnswerFormat> {
        override fun createFromParcel(parcel: Parcel): TextAnswerFormat {
            val multipleLines = parcel.readInt() != 0

            // The second readInt runs only when the marker is nonzero, which keeps reading in step
            // with the number of ints written.
            val secureTextEntry = if (parcel.readInt() == 0) null else parcel.readInt() != 0

            val defaultTextAnswer = parcel.readString()

            return TextAnswerFormat(multipleLines, secureTextEntry, defaultTextAnswer)
        }

        override fun newArray(size: Int): Array<TextAnswerFormat?> = arrayOfNulls(size)
    }
}
