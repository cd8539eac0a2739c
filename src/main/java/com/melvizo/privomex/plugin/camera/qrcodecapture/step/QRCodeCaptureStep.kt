/*
 * Holds one QR-code capture step as Gson parses it from JSON, with keys matching the property
 * names; Parcelize lets it travel in an Android Parcel.
 */
package com.melvizo.privomex.plugin.camera.qrcodecapture.step

import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.step.PluginStep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * QRCodeCapturePlugin reads only id and title; links and navigationItems fill the PluginStep
 * members.
 */
@Parcelize
data class QRCodeCaptureStep(
    @SerializedName("id")
    override val id: String,
    @SerializedName("type")
    override val type: String,
    @SerializedName("title")
    override val title: String,
    @SerializedName("links")
    override val links: List<StepLink>,
    @SerializedName("navigationItems")
    override val navigationItems: List<NavigationItem>
) : PluginStep()
