package com.melvizo.privomex.plugin.forms.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Base class for selectable options.
 *
 * @property text the text of the item
 * @property hint optional text to hint info for each item
 * @property value optional value to store
 * @property isPreSelected should this item be automatically selected
 */
sealed class MultipleSelectionOption(
    @Transient
    open var text: String,
    @Transient
    open val hint: String?,
    @Transient
    open val value: String?,
    @Transient
    open val isPreSelected: Boolean?
) : Parcelable {

    /**
     * A listed [MultipleSelectionOption].
     */
    @Parcelize
    data class ListedOption(
        @SerializedName("text")
        override var text: String,
        @SerializedName("hint")
        override val hint: String?,
        @SerializedName("value")
        override val value: String?,
        @SerializedName("isPreSelected")
        override val isPreSelected: Boolean?
    ) : MultipleSelectionOption(text, hint, value, isPreSelected)

    /**
     * A [MultipleSelectionOption] that is compared by its value only.
     */
    @Parcelize
    data class OtherOption(
        @SerializedName("text")
        override var text: String,
        @SerializedName("hint")
        override val hint: String?,
        @SerializedName("value")
        override val value: String?,
        @SerializedName("isPreSelected")
        override val isPreSelected: Boolean?
    ) : MultipleSelectionOption(text, hint, value, isPreSelected) {

        /**
         * Equality ignores text, hint and isPreSelected. Two OtherOption instances match when
         * their values are equal, including when both are null. Any other type never matches, even
         * a ListedOption with identical fields.
         */
        override fun equals(other: Any?): Boolean {
            val option = other as? OtherOption ?: return false
            return option.value == this.value
        }

        override fun hashCode(): Int {
            var result = 0
            result = 31 * result + (value?.hashCode() ?: 0)
            return result
        }
    }

    companion object
}
