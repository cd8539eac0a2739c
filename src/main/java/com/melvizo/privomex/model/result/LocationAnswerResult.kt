/*
 * Stores a picked position and its address and exposes each as a named component for upload. It
 * parcels the two doubles before the address.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import upload.UploadableResult
import upload.UploadableValue

data class LocationAnswerResult(
    val latitude: Double,
    val longitude: Double,
    val address: String
) : AnswerResult {
    /**
     * Names must match exactly; the coordinates are turned into text with toString, and any other
     * name gives null.
     */
    override fun getComponent(component: String): UploadableResult? = when (component) {
        "latitude" -> UploadableValue(latitude.toString())
        "longitude" -> UploadableValue(longitude.toString())
        "address" -> UploadableValue(address)
        else -> null
    }

    override val resultValue: String
        get() = "$address\n$latitude;$longitude"
    override val uploadRepresentation: Any?
        get() = this

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String = resultValue

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        out.writeString(address)
    }


    class LocationAnswerResultCreator : Parcelable.Creator<LocationAnswerResult> {
        override fun createFromParcel(parcel: Parcel): LocationAnswerResult {
            // Arguments are read in constructor order, latitude then longitude, as written;
            // swapping the writes would silently exchange the two.
            return LocationAnswerResult(parcel.readDouble(), parcel.readDouble(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LocationAnswerResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR: Parcelable.Creator<LocationAnswerResult> by LocationAnswerResultCreator()
}
