/*
 * Holds an hour and minute pair, renders it in the device locale's short time style, and parcels
 * the two ints in a fixed order.
 */
package com.melvizo.privomex.plugin.forms.view.items.time

import android.os.Parcel
import android.os.Parcelable
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

data class Time(val hour: Int, val minute: Int): Parcelable {

    /**
     * Builds a Calendar for today with the stored hour and minute and zero seconds, then formats
     * it, so hour 14, minute 5 prints as 14:05 in a 24-hour locale; hour is taken as 0 to 23
     * because HOUR_OF_DAY is set.
     */
    override fun toString(): String {
        val locale = Locale.getDefault()
        val dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale)
        val time = this.hour
        val minute = this.minute
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.set(Calendar.HOUR_OF_DAY, time)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)

        val date = calendar.time
        return dateFormat.format(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeInt(hour)
        out.writeInt(minute)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Time> = TimeCreator()
    }

    class TimeCreator : Parcelable.Creator<Time> {
        override fun createFromParcel(parcel: Parcel): Time {
            // Reads hour first, then minute, matching writeToParcel.
            return Time(parcel.readInt(), parcel.readInt())
        }
        override fun newArray(size: Int): Array<Time?> {
            return arrayOfNulls(size)
        }
    }
}
