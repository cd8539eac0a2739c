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
        // Written hour then minute; createFromParcel reads positionally in this order, so
        // reordering either side swaps the two values.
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
            // Reads must mirror writeToParcel: first int is hour, second is minute.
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
