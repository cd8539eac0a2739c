/*
 * Lists which camera a capture step asks for. Gson maps the JSON strings "0", "1" and "2" to ANY,
 * BACK and FRONT, but the parcel stores the constant's name instead.
 */
package com.melvizo.privomex.plugin.camera.imagecapture.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class DevicePosition : Parcelable {
    @SerializedName("0")
    ANY,

    @SerializedName("1")
    BACK,

    @SerializedName("2")
    FRONT;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DevicePosition> = DevicePositionCreator()
    }

    class DevicePositionCreator : Parcelable.Creator<DevicePosition> {
        /**
         * valueOf throws IllegalArgumentException for a name that matches no constant.
         */
        override fun createFromParcel(parcel: Parcel): DevicePosition = DevicePosition.valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<DevicePosition?> {
            return arrayOfNulls(size)
        }
    }
}
