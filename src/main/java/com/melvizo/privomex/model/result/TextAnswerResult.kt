/*
 * Wraps a free-text answer whose display value and upload representation are the same string. It
 * has no named components and parcels as one string.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import upload.UploadableResult

data class TextAnswerResult(val answerResult: String) : AnswerResult {
    /**
     * No sub-parts exist, so every component name gives null.
     */
    override fun getComponent(component: String): UploadableResult? = null

    override val resultValue: String
        get() = answerResult

    override val uploadRepresentation: Any?
        get() = answerResult

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the bare text instead of the generated data class form
     * TextAnswerResult(answerResult=...).
     */
    override fun toString(): String = resultValue

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(answerResult)
    }

    class TextAnswerResultCreator : Parcelable.Creator<TextAnswerResult> {
        override fun createFromParcel(parcel: Parcel): TextAnswerResult {
            return TextAnswerResult(parcel.readString())
        }

        override fun newArray(size: Int): Array<TextAnswerResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR: Parcelable.Creator<TextAnswerResult> by TextAnswerResultCreator()
}
