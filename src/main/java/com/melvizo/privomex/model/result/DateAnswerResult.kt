/*
 * Wraps a date answer. Its display and upload values are the same day-month-year text, formatted
 * with the device's default formatting locale. The Date is parcelled as a Serializable and cast
 * back to Date when read, and the answer has no sub-components.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import upload.UploadableResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class DateAnswerResult(val answerResult: Date) : AnswerResult {

    override val resultValue: String
        get() {
            // A new formatter is built on each read. A single-digit day or month is padded to two
            // digits, and the time of day is dropped, so it never reaches the upload either.
            val format = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault(Locale.Category.FORMAT))
            return format.format(answerResult)
        }

    override val uploadRepresentation: Any?
            get() = resultValue

    override fun getComponent(component: String): UploadableResult? = null

    override fun toString(): String {
        return resultValue
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(answerResult)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateAnswerResult> = DateAnswerResultCreator()
    }

    class DateAnswerResultCreator : Parcelable.Creator<DateAnswerResult> {
        override fun createFromParcel(p0: Parcel): DateAnswerResult {
            return DateAnswerResult(
                answerResult = p0.readSerializable() as Date
            )
        }

        override fun newArray(p0: Int): Array<DateAnswerResult?> {
            return arrayOfNulls(p0)
        }
    }
}
