/*
 * Wraps a string id in an open Parcelable that writes only that string. When read back, it
 * rebuilds a plain Identifier and throws if the parceled string was null.
 */
package com.melvizo.privomex

import android.os.Parcel
import android.os.Parcelable

public open class Identifier(
    open val id: String
) : Parcelable {

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Identifier> {

        override fun createFromParcel(parcel: Parcel): Identifier {
            return Identifier(id = parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Identifier?> {
            return arrayOfNulls(size)
        }
    }
}
