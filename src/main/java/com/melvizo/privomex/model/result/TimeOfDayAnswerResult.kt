/*
 * Wraps a Date picked as a time of day; it uploads the Date itself and shows it as a 24-hour hour
 * and minute string. Parceling stores the Date as one Serializable, and the creator casts it back.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import upload.UploadableResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class TimeOfDayAnswerResult(val answerResult: Date) : AnswerResult {
    override val uploadRepresentation: Any
        get() {
            return answerResult
        }

    override val resultValue: String
        get() {
            // HH is the 0–23 hour, so 2:05 pm shows as "14:05" in the default time zone; the day
            // part of the Date is ignored.
            val formatter = SimpleDateFormat("HH:mm", Locale.getDefault(Locale.Category.FORMAT))
            return formatter.format(answerResult)
        }

    override fun getComponent(component: String): UploadableResult? {
        return null
    }

    override fun toString(): String = resultValue

    // region Parcelable Implementation
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeSerializable(answerResult)

    override fun describeContents() = 0

    class TimeOfDayAnswerResultCreator : Parcelable.Creator<TimeOfDayAnswerResult> {
        override fun createFromParcel(parcel: Parcel): TimeOfDayAnswerResult {
            // The cast fails if the read value is null or not a Date.
            return TimeOfDayAnswerResult(parcel.readSerializable() as Date)
        }

        override fun newArray(size: Int): Array<TimeOfDayAnswerResult?> = arrayOfNulls(size)
    }

    companion object CREATOR : Parcelable.Creator<TimeOfDayAnswerResult> by TimeOfDayAnswerResultCreator()
    // endregion
}
