/*
 * Defines three log levels, each with a numeric value. Gson maps them by their constant names, and
 * they are also parcelled by name.
 */
package com.melvizo.privomex.model.log

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class LogLevel(val value: Int) : Parcelable {
    @SerializedName("ERROR")
    ERROR(0),

    @SerializedName("INFORMATION")
    INFORMATION(1),

    @SerializedName("DEBUG")
    DEBUG(2);

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The name is written rather than value, so renumbering keeps parcels readable, but
        // renaming a constant makes valueOf fail on read.
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogLevel> = LogLevelCreator()
    }

    class LogLevelCreator : Parcelable.Creator<LogLevel> {
        override fun createFromParcel(parcel: Parcel): LogLevel {
            return LogLevel.valueOf(parcel.readString())
        }

        override fun newArray(size: Int): Array<LogLevel?> {
            return arrayOfNulls(size)
        }
    }
}
