/*
 * Holds the email text a user typed as a form answer. The same unchanged string serves as the
 * display value, the upload value and the toString result. It is stored in a Parcel as a single
 * string.
 */
package com.melvizo.privomex.plugin.forms.view.items.email

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.result.AnswerResult

/**
 * Signifies the email entered by the user.
 * @param answerResult the email the user put in, as a [String].
 */
data class EmailItemAnswerResult(
    val answerResult: String
) : AnswerResult {

    override fun describeContents(): Int = 0

    override val resultValue: String
        get() = answerResult

    override val uploadRepresentation: Any
        get() = answerResult

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(answerResult)
    }

    override fun toString(): String = resultValue

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailItemAnswerResult> = object : Parcelable.Creator<EmailItemAnswerResult> {
            // The non-null assertion holds only for parcels written by writeToParcel, which always
            // writes the non-null answerResult.
            override fun createFromParcel(parcel: Parcel) = EmailItemAnswerResult(parcel.readString()!!)

            override fun newArray(size: Int): Array<EmailItemAnswerResult?> = arrayOfNulls(size)
        }
    }
}
