/*
 * Holds an access token with an optional refresh token and expiry dates, and copies them through
 * an Android Parcel. writeToParcel and createFromParcel must use the same field order.
 */
package com.melvizo.privomex.model.authentication

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class AuthenticationInformation(
        @SerializedName("accessToken") val accessToken: String,
        @SerializedName("refreshToken") val refreshToken: String? = null,
        @SerializedName("accessTokenExpirationDate") val accessTokenExpirationDate: Date? = null,
        @SerializedName("refreshTokenExpirationDate") val refreshTokenExpirationDate: Date? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the four fields in constructor order, which createFromParcel reads back one by one.
     */
    override fun writeToParcel(out: Parcel, flags: Int){
        out.writeString(accessToken)
        out.writeString(refreshToken)
        // Dates go in as Serializable values, so a null expiry date survives the round trip.
        out.writeSerializable(accessTokenExpirationDate)
        out.writeSerializable(refreshTokenExpirationDate)
    }

    companion object CREATOR : Parcelable.Creator<AuthenticationInformation> {
        /**
         * The non-null assertion throws if the parcel holds no access token.
         */
        override fun createFromParcel(parcel: Parcel) = AuthenticationInformation(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?
        )
        override fun newArray(size: Int) = arrayOfNulls<AuthenticationInformation>(size)
    }
}
