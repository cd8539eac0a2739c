/*
 * Holds one video capture step as Gson parses it from JSON, made Parcelable by Parcelize;
 * VideoCapturePlugin converts it into the screen step.
 */
package com.melvizo.privomex.plugin.camera.videocapture.step

import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.step.PluginStep
import com.melvizo.privomex.plugin.camera.videocapture.model.DeviceCamera
import com.melvizo.privomex.plugin.camera.videocapture.model.TorchMode
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoCaptureStep(
    @SerializedName("type")
    override val type: String,
    @SerializedName("id")
    override val id: String,
    @SerializedName("links")
    override val links: List<StepLink>,
    @SerializedName("navigationItems")
    override val navigationItems: List<NavigationItem>,
    @SerializedName("title")
    override val title: String,
    @SerializedName("duration")
    val duration: Int?,
    @SerializedName("audioMute")
    val muteAudio: Boolean?,
    @SerializedName("torchMode")
    val torchMode: TorchMode?,
    @SerializedName("deviceCamera")
    val devicePosition: DeviceCamera?
) : PluginStep()
