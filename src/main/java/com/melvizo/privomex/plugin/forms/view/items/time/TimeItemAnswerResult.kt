/*
 * Carries a time answer as a nullable Date, shown through DateTimeUtils.formatTime and uploaded as
 * an hour, minute and UTC offset string. A missing Date gives null display and upload values and
 * an empty toString, and the Date crosses a Parcel as a Serializable.
 */
package com.melvizo.privomex.plugin.forms.view.items.time

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.result.AnswerResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import app.util.DateTimeUtils

data class TimeItemAnswerResult(val answerResult: Date?): AnswerResult, Parcelable {

    override val resultValue: String?
        get() = answerResult?.let { DateTimeUtils.formatTime(it) }

    /**
     * Formats in the device time zone, so 14:05 local time at offset +02:00 uploads as
     * "14:05+02:00"; Locale.US keeps the digits ASCII.
     */
    override val uploadRepresentation: Any? get() {
        val date = answerResult
        return if (date != null) {
            val locale = Locale.US
            val timeZone = TimeZone.getDefault()
            val formatter = SimpleDateFormat("HH:mmXXX", locale)
            formatter.timeZone = timeZone
            // Writes a UTC offset as "+00:00" instead of "Z"
            formatter.format(date).replace("Z", "+00:00")
        } else {
            null
        }
    }

    override fun toString(): String {
        return resultValue ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        // writeSerializable accepts null, which lets an absent answer survive the round trip.
        out.writeSerializable(answerResult)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeItemAnswerResult> = TimeItemAnswerResultCreator()
    }

    class TimeItemAnswerResultCreator : Parcelable.Creator<TimeItemAnswerResult> {
        override fun createFromParcel(parcel: Parcel): TimeItemAnswerResult {
            return TimeItemAnswerResult(parcel.readSerializable() as Date?)
        }
        override fun newArray(size: Int): Array<TimeItemAnswerResult?> {
            return arrayOfNulls(size)
        }
    }
}
