/*
 * Describes a step that composes an email. It is read from JSON through Gson key mappings and
 * passed between Android components as a Parcelable. Beyond the shared Step fields, only the
 * receiver sendTo has a non-null type. Body, subject, requested property identifiers and the size
 * limit may be absent and arrive as null.
 */
package com.melvizo.privomex.model.step

import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.email.FileCompressionSize
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string must match the payload key exactly, because Gson matches these
 * strings and not the property names.
 */
@Parcelize
data class EmailStep(
    @SerializedName("id")
    override val id: String,
    @SerializedName("title")
    override val title: String,
    @SerializedName("links")
    override val links: List<StepLink>,
    @SerializedName("navigationItems")
    override val navigationItems: List<NavigationItem>,
    /**
     * Email body.
     */
    @SerializedName("text")
    val text: String?,
    /**
     * Email receiver.
     */
    @SerializedName("sendTo")
    val sendTo: String,
    /**
     * Optional requested property identifiers.
     */
    @SerializedName("requestPropertyIdentifiers")
    val requestPropertyIdentifiers: List<PropertyIdentifier>?,
    /**
     * Maximum file size, read from the androidMaxSizeKb key.
     */
    @SerializedName("androidMaxSizeKb")
    val fileCompressionSize: FileCompressionSize?,
    /**
     * (Optional) Subject of the email.
     */
    @SerializedName("subject")
    val subject: String?
) : Step() {
    /**
     * Prints every constructor property in declaration order, showing fileCompressionSize under
     * its Kotlin name rather than the androidMaxSizeKb key.
     */
    override fun toString(): String {
        return "EmailStep(id=$id, title=$title, links=$links, navigationItems=$navigationItems, text=$text, sendTo=$sendTo, requestPropertyIdentifiers=$requestPropertyIdentifiers, fileCompressionSize=$fileCompressionSize, subject=$subject)"
    }
}
