/*
 * Holds a plugin's name and version, read from JSON keys of the same names by Gson and passed
 * between Android components as a Parcelable.
 */
package com.melvizo.privomex.model.plugin

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PluginInformation(
    @SerializedName("name")
    val name: String,
    @SerializedName("version")
    val version: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PluginInformation> = PluginInformationCreator()
    }

    class PluginInformationCreator : Parcelable.Creator<PluginInformation> {
        override fun createFromParcel(parcel: Parcel): PluginInformation {
            // Reads the two strings in the order writeToParcel writes them, name first and then
            // version. Swapping either side would swap the fields.
            return PluginInformation(
                name = parcel.readString()!!,
                version = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PluginInformation?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(version)
    }
}
