/*
 * Holds a user-chosen address with an optional latitude and longitude as a form answer. The whole
 * object is the upload value, and its SerializedName keys name the three fields. getComponent lets
 * callers pull out one field at a time. Each optional coordinate is written to a Parcel with a
 * presence flag in front, so null survives the round trip.
 */
package com.melvizo.privomex.plugin.forms.view.items.location

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.result.AnswerResult
import com.google.gson.annotations.SerializedName
import upload.SimpleUploadableResult
import upload.UploadableResult

/**
 * Signifies the location selected by the user.
 * @param address the address provided by the user, as a [String].
 * @param latitude the latitude at which that address lives.
 * @param longitude the longitude at which that address lives.
 */
data class LocationItemAnswerResult(
    @SerializedName("address") val address: String,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null
) : AnswerResult {

    override fun describeContents(): Int = 0

    override val resultValue: String
        get() = address

    override val uploadRepresentation: Any
        get() = this

    // This helps to manipulate individual children, like answerResult.address or answerResult.longitude
    override fun getComponent(component: String): UploadableResult? {
        // Known field names return that field wrapped as an uploadable result; a null coordinate
        // is wrapped as null. Any other name falls back to the AnswerResult default.
        return when (component) {
            "address" -> SimpleUploadableResult(address)
            "latitude" -> SimpleUploadableResult(latitude)
            "longitude" -> SimpleUploadableResult(longitude)
            else -> super.getComponent(component)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(address)
            // Each coordinate is written as an int flag, 0 for absent or 1 for present, and the
            // double follows only when present. For example, latitude 19.4 with no longitude
            // writes the address, 1, 19.4, then 0.
            if (latitude == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(latitude)
            }
            if (longitude == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(longitude)
            }
        }
    }

    override fun toString(): String = resultValue

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationItemAnswerResult> =
            object : Parcelable.Creator<LocationItemAnswerResult> {
                override fun createFromParcel(parcel: Parcel): LocationItemAnswerResult {
                    with(parcel) {
                        // Arguments are evaluated left to right, so each readInt flag is read just
                        // before its optional readDouble. This matches the write order exactly.
                        return LocationItemAnswerResult(
                            readString()!!,
                            if (readInt() == 0) null else readDouble(),
                            if (readInt() == 0) null else readDouble()
                        )
                    }
                }

                override fun newArray(size: Int): Array<LocationItemAnswerResult?> = arrayOfNulls(size)
            }
    }
}
