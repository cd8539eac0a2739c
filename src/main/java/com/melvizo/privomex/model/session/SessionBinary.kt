package com.melvizo.privomex.model.session

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Represents a binary to be associated with a session.
 * @property[identifier] The identifier of the binary file.
 * @property[mimeType] Mimetype of the binary file.
 * @property[key] An optional key of the binary.
 */
data class SessionBinary(
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("mimetype")
    val mimeType: String,
    @SerializedName("key")
    val key: String?
) : Parcelable {
    /**
     * For binaries without a key, which is stored as null.
     */
    constructor(identifier: String, mimeType: String) : this(identifier, mimeType, null)

    // region Parcelable Implementation
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(identifier)
        .also { out.writeString(mimeType) }
        .also { out.writeString(key) }

    override fun describeContents() = 0

    class SessionBinaryCreator : Parcelable.Creator<SessionBinary> {
        override fun createFromParcel(parcel: Parcel): SessionBinary {
            // Arguments are read in the write order: identifier, mimeType, key. Only key may come
            // back null; a missing identifier or mimeType throws.
            return SessionBinary(parcel.readString()!!, parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<SessionBinary?> = arrayOfNulls(size)
    }

    companion object CREATOR : Parcelable.Creator<SessionBinary> by SessionBinaryCreator()
    // endregion
}
