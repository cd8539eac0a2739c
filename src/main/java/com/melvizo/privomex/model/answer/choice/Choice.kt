/*
 * Answer options that Gson reads from JSON and that are passed between components as Parcels. The
 * two variants share exclusive, value, text, hint and a nullable isPreSelected flag, and
 * TextChoiceOther adds detailText. Each variant writes its fields in a fixed order in
 * writeToParcel, and its private constructor, reached through CREATOR, reads them back in that
 * same order. A nullable Boolean uses a marker int followed by the value. equals, hashCode and
 * toString are written out by hand over the same fields.
 */
package com.melvizo.privomex.model.answer.choice

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * These base properties are transient, so Gson skips their backing fields and serializes only the
 * subclass overrides. Without that, Gson would see two fields for each JSON name in the class
 * hierarchy.
 */
sealed class Choice(
    @Transient open val exclusive: Boolean,
    @Transient open val value: String?,
    @Transient open val text: String?,
    @Transient open val hint: String?,
    @Transient open val isPreSelected: Boolean?
) : Parcelable {

    data class TextChoice(
        @SerializedName("exclusive")
        override val exclusive: Boolean,
        @SerializedName("value")
        override val value: String?,
        @SerializedName("text")
        override val text: String,
        @SerializedName("hint")
        override val hint: String?,
        @SerializedName("isPreSelected")
        override val isPreSelected: Boolean?
    ) : Choice(
        exclusive,
        value,
        text,
        hint,
        isPreSelected
    ) {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<TextChoice> {
                override fun createFromParcel(parcel: Parcel) = TextChoice(parcel)

                override fun newArray(size: Int): Array<TextChoice?> = arrayOfNulls(size)
            }
        }

        /**
         * Reads the fields in the order writeToParcel writes them: exclusive, value, text, hint,
         * then the flag marker. A null text in the parcel makes the !! throw.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt().let { status ->
                if (status == 0) {
                    // A marker of 0 means no flag value follows, so nothing more is read.
                    null
                } else {
                    // The marker was 1, so the next int holds the flag, and any nonzero value
                    // means true.
                    parcel.readInt() != 0
                }
            }

        )

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (exclusive) 1 else 0)
            out.writeString(value)
            out.writeString(text)
            out.writeString(hint)
            // A null flag is written as a single 0; otherwise a 1 marker precedes the value.
            out.writeInt(isPreSelected.let { value ->
                if (value == null) {
                    0
                } else {
                    // This write runs while the outer writeInt's argument is being evaluated. The
                    // 1 marker therefore lands in the parcel before the flag value, which matches
                    // the read order in the constructor.
                    out.writeInt(1)
                    if (value) 1 else 0
                }
            })
        }

        override fun toString(): String {
            val exclusive = exclusive
            val value = value
            val text = text
            val hint = hint
            val preSelected = isPreSelected
            return "TextChoice(exclusive=$exclusive, value=$value, text=$text, hint=$hint, isPreSelected=$preSelected)"
        }

        /**
         * Compares every field in turn. An instance of the other Choice subclass is never equal,
         * even when it holds the same values.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is TextChoice) {
                return false
            }
            if (exclusive != other.exclusive) {
                return false
            }
            if (value != other.value) {
                return false
            }
            if (text != other.text) {
                return false
            }
            if (hint != other.hint) {
                return false
            }
            if (isPreSelected != other.isPreSelected) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            // Uses a 31-multiplier fold in which null counts as 0. For example, exclusive true
            // with a null value gives 31*1+0 = 31, and adding text gives 31*31 + text.hashCode() =
            // 961 + text.hashCode().
            var result = if (exclusive) 1 else 0
            result = 31 * result + (value?.hashCode() ?: 0)
            result = 31 * result + text.hashCode()
            result = 31 * result + (hint?.hashCode() ?: 0)
            result = 31 * result + (isPreSelected?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Variant with a non-null detailText, which sits between text and hint in the parcel.
     */
    data class TextChoiceOther(
        @SerializedName("exclusive")
        override val exclusive: Boolean,
        @SerializedName("value")
        override val value: String?,
        @SerializedName("text")
        override val text: String,
        @SerializedName("detailText")
        val detailText: String,
        @SerializedName("hint")
        override val hint: String?,
        @SerializedName("isPreSelected")
        override val isPreSelected: Boolean?
    ) : Choice(
        exclusive,
        value,
        text,
        hint,
        isPreSelected
    ) {

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<TextChoiceOther> {
                override fun createFromParcel(parcel: Parcel) = TextChoiceOther(parcel)
                override fun newArray(size: Int): Array<TextChoiceOther?> = arrayOfNulls(size)
            }
    }

    /**
     * Same layout as TextChoice, with detailText read between text and hint. A null text or
     * detailText makes its !! throw.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt().let { status ->
            if (status == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
        }
    )

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (exclusive) 1 else 0)
        out.writeString(value)
        out.writeString(text)
        out.writeString(detailText)
        out.writeString(hint)
        // A null flag is written as a single 0; otherwise a 1 marker precedes the value.
        out.writeInt(isPreSelected.let { value ->
            if (value == null) {
                0
            } else {
                // This write is evaluated before the outer write, so the marker comes before the
                // value, as in TextChoice.
                out.writeInt(1)
                if (value) 1 else 0
            }
        })
    }

    /**
     * Same fold as TextChoice, with detailText mixed in after text. Instances that are equal under
     * equals therefore hash the same.
     */
    override fun hashCode(): Int {
        var result = if (exclusive) 1 else 0
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + text.hashCode()
        result = 31 * result + detailText.hashCode()
        result = 31 * result + (hint?.hashCode() ?: 0)
        result = 31 * result + (isPreSelected?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val exclusive = exclusive
        val value = value
        val text = text
        val detailText = detailText
        val hint = hint
        val preSelected = isPreSelected
        return "TextChoiceOther(exclusive=$exclusive, value=$value, text=$text, detailText=$detailText, hint=$hint, isPreSelected=$preSelected)"
    }

    /**
     * Checks all six fields, including detailText. A TextChoice is never equal to a
     * TextChoiceOther.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TextChoiceOther) {
            return false
        }
        if (exclusive != other.exclusive) {
            return false
        }
        if (value != other.value) {
            return false
        }
        if (text != other.text) {
            return false
        }
        if (detailText != other.detailText) {
            return false
        }
        if (hint != other.hint) {
            return false
        }
        if (isPreSelected != other.isPreSelected) {
            return false
        }
        return true
    }
}
}
