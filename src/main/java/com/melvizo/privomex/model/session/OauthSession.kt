package com.melvizo.privomex.model.session

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Represents an OAuth session.
 * @property[oauthSession] The OAuth session.
 * @property[accessToken] The access token.
 * @property[tokenType] The token type.
 * @property[expiresIn] When the access token expires, if known.
 * @property[createdAt] When the access token was created, if known.
 */
data class OauthSession(
    @SerializedName("oauth_session")
    val oauthSession: String,
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("expires_in")
    val expiresIn: Long?,
    @SerializedName("created_at")
    val createdAt: Long?
) : Parcelable {
    // region Parcelable Implementation
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Field order here must match createFromParcel: three strings, then two flag-and-long
        // pairs.
        out.writeString(oauthSession)
        out.writeString(accessToken)
        out.writeString(tokenType)
        // Each nullable value is preceded by a presence flag
        if (expiresIn == null) {
            // A Long cannot carry null in a parcel, so a 0 flag stands in for it and no long
            // follows.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(expiresIn)
        }
        if (createdAt == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(createdAt)
        }
    }

    override fun describeContents() = 0

    class OauthSessionCreator : Parcelable.Creator<OauthSession> {
        override fun createFromParcel(parcel: Parcel): OauthSession {
            // Each nullable is read as its flag first, and the long is read only when the flag is
            // non-zero. A null string among the first three throws.
            return OauthSession(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<OauthSession?> = arrayOfNulls(size)
    }

    companion object CREATOR : Parcelable.Creator<OauthSession> by OauthSessionCreator()
    // endregion
}
