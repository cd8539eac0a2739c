/*
 * Wraps an email answer as plain text, used unchanged for display, upload and toString. It has no
 * sub-components.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import upload.UploadableResult

data class EmailAnswerResult(val answerResult: String): AnswerResult {

    override val resultValue: String
        get() = answerResult

    override val uploadRepresentation: Any
        get() = answerResult

    override fun getComponent(component: String): UploadableResult? = null

    override fun toString(): String {
        return resultValue
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Writes only the text, the single value that the creator reads back. The !! there throws if a
     * null string comes out of the parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(answerResult)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailAnswerResult> = EmailAnswerResultCreator()
    }

    class EmailAnswerResultCreator : Parcelable.Creator<EmailAnswerResult> {
        override fun createFromParcel(p0: Parcel): EmailAnswerResult {
            return EmailAnswerResult(
                answerResult = p0.readString()!!
            )
        }

        override fun newArray(p0: Int): Array<EmailAnswerResult?> {
            return arrayOfNulls(p0)
        }
    }
}
