/*
 * Torch setting for video capture; Gson maps the JSON strings "0", "1" and "2" to OFF, ON and
 * AUTO.
 */
package com.melvizo.privomex.plugin.camera.videocapture.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class TorchMode : Parcelable {
    @SerializedName("0")
    OFF,

    @SerializedName("1")
    ON,

    @SerializedName("2")
    AUTO
}
