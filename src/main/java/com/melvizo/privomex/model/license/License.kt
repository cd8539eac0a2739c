/*
 * Holds a license record that Gson maps from JSON and that is passed between components as a
 * Parcel. writeToParcel and LicenseCreator must keep the same field order: version by enum name,
 * appId, the expiry date as a Serializable, then the allowed and blocked plugin lists.
 */
package com.melvizo.privomex.model.license

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class License constructor(
    @SerializedName("version") val version: LicenseVersion,
    @SerializedName("app_id") val appId: List<String>,
    @SerializedName("expire_date") val expireDate: Date?,
    @SerializedName("allowed_plugins") val allowedPlugins: List<String>?,
    @SerializedName("blocked_plugins") val blockedPlugins: List<String>?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(version.name)
        out.writeStringList(appId)
        out.writeSerializable(expireDate)
        out.writeStringList(allowedPlugins)
        // writeStringList accepts null and createStringArrayList returns null for it, so the two
        // optional lists keep their null state after the round trip.
        out.writeStringList(blockedPlugins)
    }

    enum class LicenseVersion {
        V1
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<License> = LicenseCreator()
    }

    class LicenseCreator : Parcelable.Creator<License> {
        override fun createFromParcel(parcel: Parcel): License {
            return License(
                LicenseVersion.valueOf(parcel.readString()),
                parcel.createStringArrayList(),
                parcel.readSerializable() as Date?,
                parcel.createStringArrayList(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<License?> {
            return arrayOfNulls(size)
        }
    }


}
