/*
 * Describes one navigation entry read from JSON, with a target linkId, a modal type and an
 * optional label and Material icon name.
 */
package com.melvizo.privomex.model.configuration

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class NavigationItem(
    @SerializedName("id") val id: String,
    @SerializedName("modalType") val modalType: ModalType,
    @SerializedName("linkId") val linkId: String,
    @SerializedName("label") val label: String?,
    @SerializedName("materialIconName") val icon: String?,
): Parcelable {

    // Items are compared by id only
    override fun equals(other: Any?): Boolean =
        (other as? NavigationItem)?.id?.let { it == id } ?: false

    /**
     * Hashes only id, matching equals, so items sharing an id collapse in sets.
     */
    override fun hashCode(): Int = id.hashCode()

    enum class ModalType {
        NAVIGATION_MODAL
    }
}
