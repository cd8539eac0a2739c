/*
 * Holds a server's numeric id and URL and writes them to a Parcel in that order.
 */
package com.melvizo.privomex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Entity representing the server information
 */
data class Server(
        @SerializedName("id") val id: Int,
        @SerializedName("url") val url: String
) : Parcelable {

    @Override
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(url)
    }

    @Override
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Server> {
            @Override
            override fun createFromParcel(parcel: Parcel): Server {
                // Arguments are evaluated left to right, so id is read before url, matching
                // writeToParcel; changing the order on either side would mix up the fields.
                return Server(parcel.readInt(), parcel.readString()!!)
            }

            @Override
            override fun newArray(size: Int): Array<Server?> {
                return arrayOfNulls(size)
            }
        }
    }
}
