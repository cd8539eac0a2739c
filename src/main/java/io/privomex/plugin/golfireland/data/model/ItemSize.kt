/*
 * Gives the two tile sizes, read by Gson from lowercase JSON values. A constant is parcelled as
 * its Kotlin name string.
 */
package io.privomex.plugin.golfireland.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class ItemSize : Parcelable {
    @SerializedName("large")
    Large,
    @SerializedName("small")
    Small;

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ItemSize> {
        override fun createFromParcel(parcel: Parcel): ItemSize {
            // Throws on a null string or on a name that does not match exactly, for example
            // "large".
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ItemSize?> {
            return arrayOfNulls(size)
        }
    }

}
