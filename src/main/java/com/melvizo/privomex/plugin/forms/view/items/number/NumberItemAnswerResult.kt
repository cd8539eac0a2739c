/*
 * Holds a numeric form answer as the entered text plus its parsed Double, and moves it between
 * Android components through a Parcel. The one-argument constructor derives the number from the
 * text, uploadRepresentation prefers that number, and writeToParcel and the nested creator must
 * agree on one field order.
 */
package com.melvizo.privomex.plugin.forms.view.items.number

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.result.AnswerResult
import com.google.gson.annotations.SerializedName

data class NumberItemAnswerResult(@field:SerializedName("answerResult") val answerResult: String,
                                  @field:SerializedName("numberRepresentation") val numberRepresentation: Double?): AnswerResult, Parcelable {

    /**
     * Parses the text, so "3.5" gives 3.5 while "abc" gives null and the upload then falls back to
     * the raw text.
     */
    constructor(answerResult: String) : this(answerResult, answerResult.toDoubleOrNull())

    override val resultValue: String
        get() = answerResult

    // Uploads the parsed number when available, otherwise the raw text
    override val uploadRepresentation: Any? get() {
        return numberRepresentation ?: answerResult
    }

    override fun toString(): String {
        return resultValue
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the text, then a 0/1 flag, and a double only when the flag is 1.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(answerResult)
        if (numberRepresentation == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeDouble(numberRepresentation)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NumberItemAnswerResult> = NumberItemAnswerResultCreator()
    }

    class NumberItemAnswerResultCreator : Parcelable.Creator<NumberItemAnswerResult> {
        override fun createFromParcel(parcel: Parcel): NumberItemAnswerResult {
            // Reads in the writer's order, checking the flag before deciding whether a double
            // follows.
            return NumberItemAnswerResult(parcel.readString()!!, if (parcel.readInt() == 0) null else parcel.readDouble())
        }
        override fun newArray(size: Int): Array<NumberItemAnswerResult?> {
            return arrayOfNulls(size)
        }
    }
}
