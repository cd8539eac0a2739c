/*
 * Wraps a user-picked Date as a form answer that can be passed through a Parcel and read back in
 * two text forms. Display text comes from formatLocalDate. Upload text always uses the fixed
 * yyyy-MM-dd pattern under Locale.US, so it does not follow the device language.
 */
package com.melvizo.privomex.plugin.forms.view.items.date

import android.os.Parcel
import android.os.Parcelable
import app.util.CommonUtilsKt.formatLocalDate
import com.melvizo.privomex.model.result.AnswerResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Signifies the date selected by the user.
 * @param answerResult a [Date] object signifying the selected date.
 */
data class DateItemAnswerResult(
    val answerResult: Date
) : AnswerResult {

    override fun describeContents(): Int = 0

    override val resultValue: String
        get() = formatLocalDate(answerResult)

    override val uploadRepresentation: Any
        get() = SimpleDateFormat(DATE_FORMAT_BACKEND, Locale.US)
            .format(answerResult)

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The Date is the only entry written, and CREATOR reads it back with one readSerializable
        // and a cast to Date.
        out.writeSerializable(answerResult)
    }

    override fun toString(): String = resultValue

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateItemAnswerResult> = object : Parcelable.Creator<DateItemAnswerResult> {
            override fun createFromParcel(parcel: Parcel) = DateItemAnswerResult(parcel.readSerializable() as Date)

            override fun newArray(size: Int): Array<DateItemAnswerResult?> = arrayOfNulls(size)
        }

        const val DATE_FORMAT_LONG = "dd/MM/yyyy"
        const val DATE_FORMAT_SHORT = "dd/MM/yy"
        private const val DATE_FORMAT_BACKEND = "yyyy-MM-dd" // ISO_8601
    }
}
