/*
 * Describes a network service by a type and string properties, and writes itself to a Parcel as
 * the type, then the entry count, then each key followed by its value.
 */
package com.melvizo.privomex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NetworkServiceInformation(
        @SerializedName("type") val type: String,
        @SerializedName("properties") val properties: Map<String, String>
) : Parcelable {

    @Override
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(properties.size)
        properties.forEach { (k, v) ->
            parcel.writeString(k)
            parcel.writeString(v)
        }
    }

    @Override
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NetworkServiceInformation> {
            @Override
            override fun createFromParcel(parcel: Parcel): NetworkServiceInformation {
                val type = parcel.readString()!!
                val size = parcel.readInt()
                // A LinkedHashMap keeps entries in the order they were written, which is the
                // iteration order of the source map; each !! throws if a null key or value is
                // read.
                val properties = LinkedHashMap<String, String>(size)
                for (i in 0 until size) {
                    properties.put(parcel.readString()!!, parcel.readString()!!)
                }
                return NetworkServiceInformation(type, properties)
            }

            @Override
            override fun newArray(size: Int): Array<NetworkServiceInformation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
