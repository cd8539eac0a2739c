/*
 * Specializes Identifier with a default id made from a random UUID string, so each TaskIdentifier
 * built without arguments gets its own id. Its CREATOR rebuilds a TaskIdentifier rather than a
 * base Identifier.
 */
package com.melvizo.privomex

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

public data class TaskIdentifier(
    override val id: String = UUID.randomUUID().toString()
) : Identifier(id) {

    public override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(id)
    }

    public companion object CREATOR : Parcelable.Creator<TaskIdentifier> {

        override fun createFromParcel(parcel: Parcel): TaskIdentifier {
            return TaskIdentifier(id = parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TaskIdentifier?> {
            return arrayOfNulls(size)
        }
    }
}
