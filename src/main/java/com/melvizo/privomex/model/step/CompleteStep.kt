/*
 * Describes the closing step as a Gson-mapped, Parcelable data class. JSON keys such as imageURL
 * and icon_type map onto differently named properties, so the key strings must match the payload.
 * Image, text and icon are nullable, so a payload may omit any of them.
 */
package com.melvizo.privomex.model.step

import android.os.Parcelable
import com.melvizo.privomex.backend.domain.ImageContentMode
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Final step showing text, an image and a success or failure icon.
 */
@Parcelize
data class CompleteStep(
    @SerializedName("id")
    override val id: String,
    @SerializedName("title")
    override val title: String,
    @SerializedName("links")
    override val links: List<StepLink>,
    @SerializedName("navigationItems")
    override val navigationItems: List<NavigationItem>,
    @SerializedName("imageContentMode")
    val contentMode: ImageContentMode?,
    @SerializedName("imageURL")
    val imageUrl: String?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("icon_type")
    val type: IconType?
) : Step() {
    /**
     * Success or failure icon.
     */
    @Parcelize
    enum class IconType : Parcelable {
        /**
         * Gson matches the lowercase value "success", and a value naming neither constant leaves
         * type null.
         */
        @SerializedName("success")
        SUCCESS,

        @SerializedName("failure")
        FAILURE;
    }

    /**
     * Lists every constructor property in declaration order, under Kotlin names rather than JSON
     * keys.
     */
    override fun toString(): String {
        return "CompleteStep(id=$id, title=$title, links=$links, navigationItems=$navigationItems, contentMode=$contentMode, imageUrl=$imageUrl, text=$text, type=$type)"
    }
}
