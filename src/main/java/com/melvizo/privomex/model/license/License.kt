package com.melvizo.privomex.model.license

import android.os.Parcel
import android.os.Parcelable
import y8.b_2
import java.util.Date

data class License constructor(
    @b_2("version") val version: LicenseVersion,
    @b_2("app_id") val appId: List<String>,
    @b_2("expire_date") val expireDate: Date?,
    @b_2("allowed_plugins") val allowedPlugins: List<String>?,
    @b_2("blocked_plugins") val blockedPlugins: List<String>?
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Field order here must match the reads in LicenseCreator.createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The version travels by enum name, so renaming a constant makes valueOf throw when
        // reading.
        out.writeString(version.name)
        out.writeStringList(appId)
        out.writeSerializable(expireDate)
        // A null list is written as a marker and read back as null by createStringArrayList.
        out.writeStringList(allowedPlugins)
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
