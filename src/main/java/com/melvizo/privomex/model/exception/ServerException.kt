/*
 * Models an error reported by a server as an exception that Gson can fill from JSON and that can
 * also travel in a Parcel. The readable message prefers serverMessage, then serverError. The
 * parcel holds the three strings and then the status code in a fixed order that createFromParcel
 * reads back in the same order.
 */
package com.melvizo.privomex.model.exception

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ServerException(
    @SerializedName("title") val title: String?,
    @SerializedName("message") val serverMessage: String?,
    @SerializedName("error") val serverError: String?,
    @SerializedName("statusCode") val statusCode: Int?
) : Exception(serverMessage ?: serverError), Parcelable {

    /**
     * Falls back to serverError when serverMessage is null, and uses the Exception message only
     * when both are null.
     */
    override val message: String?
        get() = serverMessage ?: serverError ?: super.message

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(serverMessage)
        out.writeString(serverError)
        // A presence flag precedes the optional status code
        if (statusCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(statusCode)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServerException> = ServerExceptionCreator()
    }

    class ServerExceptionCreator : Parcelable.Creator<ServerException> {
        override fun createFromParcel(parcel: Parcel): ServerException {
            return ServerException(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ServerException?> {
            return arrayOfNulls(size)
        }
    }
}
