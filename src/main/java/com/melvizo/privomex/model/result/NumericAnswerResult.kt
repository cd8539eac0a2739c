/*
 * Wraps a numeric answer, reporting it as text and uploading the number itself.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import upload.UploadableResult

data class NumericAnswerResult(val answerResult: Number) : AnswerResult {
    override fun getComponent(component: String): UploadableResult? = null

    override val resultValue: String
        get() = answerResult.toString()

    override val uploadRepresentation: Any?
        get() = answerResult


    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String = resultValue

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Written as a Serializable so the concrete type, such as Int or Double, survives the
        // round trip; the creator casts it back to Number.
        out.writeSerializable(answerResult)
    }

    class NumericAnswerResultCreator : Parcelable.Creator<NumericAnswerResult> {
        override fun createFromParcel(parcel: Parcel): NumericAnswerResult {
            return NumericAnswerResult(parcel.readSerializable() as Number)
        }

        override fun newArray(size: Int): Array<NumericAnswerResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR: Parcelable.Creator<NumericAnswerResult> by NumericAnswerResultCreator()
}
