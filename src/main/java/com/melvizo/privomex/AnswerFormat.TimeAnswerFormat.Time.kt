/*
 * Holds a time of day as hour and minute and parcels them as two ints in that order. It formats
 * them as 24-hour HH:mm by placing them on today's date through the file-private getDate helper,
 * with seconds set to zero.
 */
package com.melvizo.privomex

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Locale

public data class Time(
    val hour: Int,
    val minute: Int
) : Parcelable {

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // createFromParcel reads hour and then minute by position, so this order must stay fixed.
        dest.writeInt(hour)
        dest.writeInt(minute)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Gets the time in a 24hr `HH:mm` format
     */
    override fun toString(): String =
        SimpleDateFormat(
            "HH:mm",
            Locale.getDefault()
        ).format(getDate(hour, minute, 0))

    companion object CREATOR : Parcelable.Creator<Time> {

        override fun createFromParcel(parcel: Parcel): Time {
            // The arguments go to the constructor in order, so the first int read becomes hour.
            return Time(
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Time?> {
            return arrayOfNulls(size)
        }
    }
}

/** Today at the given hour, minute and second, in the default time zone. */
private fun getDate(hour: Int, minute: Int, second: Int): java.util.Date =
    java.util.Calendar.getInstance().apply {
        set(java.util.Calendar.HOUR_OF_DAY, hour)
        set(java.util.Calendar.MINUTE, minute)
        set(java.util.Calendar.SECOND, second)
        set(java.util.Calendar.MILLISECOND, 0)
    }.time
