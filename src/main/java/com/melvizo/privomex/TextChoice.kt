package com.melvizo.privomex

import android.os.Parcel
import android.os.Parcelable
import localization.LocalizationService

public sealed class TextChoice(
    open val text: String,
    open val value: String?,
    open val exclusive: Boolean,
    open val isPreSelected: Boolean
) : Parcelable {

    /**
     * Defines a text based choice which will have a primary string and optionally a secondary supporting string.
     *
     * @property text     text of the choice, translated by [translate]
     * @property value    optional value of the choice
     * @property exclusive whether the choice is mutually exclusive or can be selected alongside others. Default = `false`
     * @property isPreSelected whether an item is selected or not. Default = `false`
     */
    public data class Normal(
        override val text: String,
        override val value: String?,
        override val exclusive: Boolean = false,
        override val isPreSelected: Boolean = false
    ) : TextChoice(
        text,
        value,
        exclusive,
        isPreSelected
    ) {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(text)
            // value may be null; writeString accepts null and readString returns it, which is why
            // value is read without !!.
            dest.writeString(value)
            // Booleans are stored as ints, 1 or 0; reading uses != 0, so any non-zero int becomes
            // true.
            dest.writeInt(if (exclusive) 1 else 0)
            dest.writeInt(if (isPreSelected) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        public companion object CREATOR : Parcelable.Creator<Normal> {

            override fun createFromParcel(parcel: Parcel): Normal {
                // Named arguments, but each readString/readInt call consumes the next slot, so
                // evaluation order must match writeToParcel: text, value, exclusive,
                // isPreSelected.
                return Normal(
                    text = parcel.readString()!!,
                    value = parcel.readString(),
                    exclusive = parcel.readInt() != 0,
                    isPreSelected = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Normal?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Defines a `TextChoice` that has an associated value with it that is editable by the user like "Other..".
     *
     * @param text     text of the choice, translated by [translate]
     * @param exclusive whether the choice is mutually exclusive or can be selected alongside others
     * @param detailText detail text of the choice, translated by [translate]
     * @param result   value entered for the choice. Default = empty
     * @param isPreSelected whether an item is selected or not. Default = `false`
     */
    public data class Other(
        override val text: String,
        override val value: String?,
        override val exclusive: Boolean,
        public val detailText: String,
        public var result: String = "",
        override val isPreSelected: Boolean = false
    ) : TextChoice(
        text,
        value,
        exclusive,
        isPreSelected
    ) {

        override fun writeToParcel(
            dest: Parcel,
            flags: Int
        ) {
            dest.writeString(text)
            dest.writeString(value)
            dest.writeInt(if (exclusive) 1 else 0)
            dest.writeString(detailText)
            // result is a non-null String, so it is never written as null and the !! on reading
            // holds for parcels written here.
            dest.writeString(result)
            dest.writeInt(if (isPreSelected) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        public companion object CREATOR : Parcelable.Creator<Other> {

            override fun createFromParcel(parcel: Parcel): Other {
                // Reads follow the write order: text, value, exclusive, detailText, result,
                // isPreSelected; inserting a field means changing both methods together.
                return Other(
                    text = parcel.readString()!!,
                    value = parcel.readString(),
                    exclusive = parcel.readInt() != 0,
                    detailText = parcel.readString()!!,
                    result = parcel.readString()!!,
                    isPreSelected = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Other?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns a new instance and leaves this one unchanged. Only text and detailText go through
     * the service; value, exclusive, isPreSelected and the current result are carried over as they
     * are.
     */
    public fun translate(localizationService: LocalizationService): TextChoice {
        return when (this) {
            is Normal -> TextChoice.Normal(
                text = localizationService.getTranslation(text),
                value = value,
                exclusive = exclusive,
                isPreSelected = isPreSelected
            )
            is Other -> TextChoice.Other(
                text = localizationService.getTranslation(text),
                value = value,
                exclusive = exclusive,
                detailText = localizationService.getTranslation(detailText),
                result = result,
                isPreSelected = isPreSelected
            )
        }
    }
}
