/*
 * Lists the three HTTP methods an upload can use. Gson maps them from the same uppercase strings,
 * and each constant is parcelled as its name.
 */
package com.melvizo.privomex.model.step

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class UploadMethod: Parcelable {
    @SerializedName("POST") POST,
    @SerializedName("PUT") PUT,
    @SerializedName("PATCH") PATCH;

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UploadMethod> {
            // valueOf throws IllegalArgumentException if the name read from the parcel matches no
            // constant.
            override fun createFromParcel(source: Parcel) = UploadMethod.valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<UploadMethod?> = arrayOfNulls(size)
        }
    }
}
