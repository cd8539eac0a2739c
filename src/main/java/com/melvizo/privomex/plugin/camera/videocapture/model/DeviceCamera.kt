/*
 * Picks the camera for video capture; Gson reads it from the JSON strings "back" or "front".
 */
package com.melvizo.privomex.plugin.camera.videocapture.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class DeviceCamera : Parcelable {
    @SerializedName("back")
    BACK,

    @SerializedName("front")
    FRONT
}
