package com.melvizo.privomex.model.step

import android.os.Parcelable
import com.melvizo.privomex.domain.session.Session
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import app.template.TemplateResolver
import upload.UploadableValue as StringResult
import upload.UploadableResult
import com.google.gson.annotations.SerializedName

/**
 * Represents an Item that can be shown in a list.
 *
 * @param id the identifier of this item.
 * @param text the text for this item.
 * @param detailText the detail text for this item.
 * @param iconName the name of the specific material icon.
 * @param imageUrl the image used by this item.
 * @param sectionName the section that this item belongs to.
 */
@Parcelize
data class Item(
    /**
     * The identifier of this item.
     */
    @SerializedName("id") var id: String?,

    /**
     * The text for this item.
     */
    @SerializedName("text") var text: String?,

    /**
     * The detail text for this item.
     */
    @SerializedName("detailText") val detailText: String?,

    /**
     * The image URL of this item.
     */
    @SerializedName("imageURL") val imageUrl: String?,

    /**
     * The name of the specific material icon.
     */
    @SerializedName("materialIconName") val iconName: String? = null,

    /**
     * The section that this item belongs to.
     */
    @SerializedName("sectionName") val sectionName: String? = null,

    /**
     * The type
     */
    @SerializedName("type") val type: String? = null
) : UploadableResult, Parcelable {

    /**
     * A plain text item; detail text, image, icon, section and type are all null.
     */
    constructor(id: String? = null, text: String) : this(
        id = id,
        text = text,
        detailText = null,
        imageUrl = null
    )

    /**
     * Not written to the parcel because it is derived from text.
     */
    @IgnoredOnParcel
    override val resultValue: String?
        get() = text

    /**
     * Uploads the whole item rather than a single string.
     */
    @IgnoredOnParcel
    override val uploadRepresentation: Any
        get() = this

    /**
     * Unknown component names return null.
     */
    override fun getComponent(component: String): UploadableResult? {
        return when (component) {
            ID -> StringResult(id)
            TEXT -> StringResult(text)
            // Falls back to text only when detailText is null; an empty detailText is returned as
            // is.
            DETAIL_TEXT -> StringResult(detailText ?: text)
            // As with IMAGE_URL and unlike the other components, a null type gives no result at all
            // rather than a StringResult.
            TYPE -> type?.let { StringResult(it) }
            IMAGE_URL -> imageUrl?.let { StringResult(if (it.contains("://")) it else "file://$it") }
            else -> null
        }
    }

    /**
     * Returns a copy with only text and detailText resolved; null fields stay null and other
     * fields carry over.
     */
    fun resolveContent(componentResolver: TemplateResolver, session: Session): Item = copy(
        text = text?.let { componentResolver.resolve(it, session, false, false) },
        detailText = detailText?.let { componentResolver.resolve(it, session, false, false) }
    )

    /**
     * Check if the provided item is empty.
     *
     * @return true if empty, false otherwise.
     */
    fun isEmpty(): Boolean = detailText.isNullOrEmpty() && text.isNullOrEmpty() && imageUrl.isNullOrEmpty() && id == null

    companion object {

        /**
         * Every field is null, so isEmpty() is true for it.
         */
        @JvmField
        val EMPTY = Item(null, null, null, null, null)

        /**
         * Constant used to store the ID component for the UploadableResult interface.
         */
        private const val ID = "id"

        /**
         * Constant used to store the text component for the UploadableResult interface.
         */
        private const val TEXT = "text"

        /**
         * Constant used to store the detail text component for the UploadableResult interface.
         */
        private const val DETAIL_TEXT = "detailText"

        /**
         * Constant used to store the image URL component for the UploadableResult interface.
         */
        private const val IMAGE_URL = "imageUrl"

        /**
         * Constant used to store the type component for the UploadableResult interface.
         */
        private const val TYPE = "type"
    }
}
