/*
 * Holds a calendar day as day, month (1-12) and year, parcels them as three ints, and formats them
 * as dd-MM-yyyy through the file-private getDate helper that builds a java.util.Date.
 */
package com.melvizo.privomex

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Locale

public data class Date(
    val day: Int,
    val month: Int,
    val year: Int
) : Parcelable {

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // The write order day, month, year must match the positional reads in createFromParcel.
        dest.writeInt(day)
        dest.writeInt(month)
        dest.writeInt(year)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Gets the date in a dd-MM-yyyy format
     */
    override fun toString(): String =
        SimpleDateFormat(
            "dd-MM-yyyy",
            Locale.getDefault()
        ).format(getDate(day, month, year))

    companion object CREATOR : Parcelable.Creator<Date> {

        override fun createFromParcel(parcel: Parcel): Date {
            return Date(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Date?> {
            return arrayOfNulls(size)
        }
    }
}

/** The day of the given day, month (1-12) and year, at midnight in the default time zone. */
private fun getDate(day: Int, month: Int, year: Int): java.util.Date =
    java.util.Calendar.getInstance().apply {
        // Without clear(), fields from the current time would be left in place; month - 1 turns
        // March (3) into Calendar's 0-based 2.
        clear()
        set(year, month - 1, day)
    }.time
