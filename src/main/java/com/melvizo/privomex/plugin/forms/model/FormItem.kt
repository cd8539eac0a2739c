/*
 * Models the typed questions of a form as a sealed hierarchy whose subclasses Gson fills from JSON
 * keys named by @SerializedName and which can be flattened into Android Parcels. The base class
 * holds the shared values through @Transient properties, which Gson skips by default, so
 * serialization reads the overriding subclass fields instead. fieldName is a mutable extra that
 * sits outside every data class constructor, so it is not part of equals, copy or any parcel.
 * Label changes go through copy functions that return new instances. Each subclass writes its
 * parcel fields in one fixed order that its CREATOR reads back in exactly that order, with
 * nullable Booleans, enums and lists guarded by a 0/1 presence int.
 */
package com.melvizo.privomex.plugin.forms.model

import android.os.Parcel
import android.os.Parcelable
import app.util.AppUtils.optionalLabel
import com.google.gson.annotations.SerializedName

@Suppress("PropertyName")
sealed class FormItem(
    @Transient open val id: String,
    @Transient open val optional: Boolean,
    @Transient open val type: String,
    @Transient open val label: String?,
    @Transient open val defaultTextAnswer: String?,
    open var fieldName: String? = null,
): Parcelable {

    /**
     * Name to show when reporting a validation error. It falls back to fieldName only when label
     * is null: label null and fieldName "email" gives "email", label "Email" gives "Email", and
     * both null gives null.
     */
    val errorLabel: String?
        get() = label ?: fieldName

    /**
     * Mutates this instance in place and returns it rather than a copy, so the name is visible
     * through every reference to the item. Because data class copy() never carries fieldName over,
     * call this after any copy or label change, not before, or the value is lost.
     */
    fun provideBackupErrorFieldName(fieldName: String): FormItem {
        this.fieldName = fieldName
        return this
    }

    /**
     * Default for subclasses that do not override it (MultipleSelectionItem and SectionItem): the
     * same instance comes back unchanged, fieldName included.
     */
    open fun copyMarkingAsOptional(): FormItem {
        return this
    }

    /**
     * Every subclass implements this with its data class copy(label = ...), so the result is a new
     * object whose fieldName is null and whose other fields equal this one's.
     */
    abstract fun copyWithLabel(label: String?): FormItem

    /**
     * The returned copy has both label and fieldName null, so its errorLabel is null until
     * provideBackupErrorFieldName is called on the result.
     */
    fun removeLabel(): FormItem = copyWithLabel(null)

    /**
     * Free-text question; multiline and hintText are its extra settings, and hintText is a var, so
     * it can change after construction and will then be written to parcels with the new value.
     */
    data class TextItem(
        @SerializedName("id")
        override val id: String,
        @SerializedName("optional")
        override val optional: Boolean,
        @SerializedName("item_type")
        val itemType: String,
        @SerializedName("label")
        override val label: String?,
        @SerializedName("default_text_answer")
        override val defaultTextAnswer: String?,
        @SerializedName("multiline")
        val multiline: Boolean?,
        @SerializedName("hint")
        var hintText: String?,
        @SerializedName("helper")
        val helper: String?,
        @SerializedName("placeholder")
        val placeholder: String?,
        @SerializedName("regex")
        val regex: String?,
        ): FormItem(id, optional, itemType, label, defaultTextAnswer) {

        // Builds the new label from the current label and the optional flag through optionalLabel;
        // the copy keeps every other constructor field but drops fieldName.
        override fun copyMarkingAsOptional(): FormItem {
            return copy(label = optionalLabel(label, optional))
        }

        override fun copyWithLabel(label: String?): FormItem = copy(label = label)


        // Returns a copy with only multiline replaced; the nullable multiline becomes non-null
        // here, and fieldName is again not carried over.
        fun updateMultiline(multiline: Boolean): TextItem = copy(multiline = multiline)

        // No file descriptors are written, so the content flags are always 0.
        override fun describeContents(): Int {
            return 0
        }

        // The write order here is a contract with createFromParcel below: inserting, removing or
        // reordering a field on one side only shifts every later read onto the wrong value.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(if (optional) 1 else 0)
            parcel.writeString(itemType)
            parcel.writeString(label)
            parcel.writeString(defaultTextAnswer)
            // A nullable Boolean is stored as a presence int followed by the value: null writes
            // [0], true writes [1, 1], false writes [1, 0].
            if (multiline == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (multiline) 1 else 0)
            }
            parcel.writeString(hintText)
            parcel.writeString(helper)
            parcel.writeString(placeholder)
            parcel.writeString(regex)
        }

        // Naming the companion CREATOR exposes it as the static CREATOR field that Android looks
        // up when it recreates a TextItem from a Parcel.
        companion object CREATOR : Parcelable.Creator<TextItem> {
            /**
             * Arguments are evaluated left to right, matching writeToParcel. id and itemType are
             * non-null types, so a null read there throws. The multiline expression reads the
             * presence int and only reads the second int when the presence int is not 0.
             */
            override fun createFromParcel(parcel: Parcel): TextItem = TextItem(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )

            /**
             * Required by Parcelable.Creator; the array starts with every slot null.
             */
            override fun newArray(size: Int): Array<TextItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Choice question whose options travel as a nullable list. It keeps the base
     * copyMarkingAsOptional, so its label is never changed by that call. minSelection and
     * maxSelection are kept as strings, exactly as received.
     */
    data class MultipleSelectionItem(
        @SerializedName("id")
        override val id: String,
        @SerializedName("optional")
        override val optional: Boolean,
        @SerializedName("item_type")
        val itemType: String,
        @SerializedName("label")
        override val label: String?,
        @SerializedName("default_text_answer")
        override val defaultTextAnswer: String?,
        @SerializedName("selection_type")
        val selectionType: String?,
        @SerializedName("show_other_option")
        val showOtherOption: Boolean?,
        @SerializedName("min_selection")
        val minSelection: String?,
        @SerializedName("max_selection")
        val maxSelection: String?,
        @SerializedName("multiple_selection_options")
        val multipleSelectionOptionsList: List<MultipleSelectionOption>?,
    ): FormItem(id, optional, itemType, label, defaultTextAnswer) {

        /**
         * Like the other subclasses, the copy loses fieldName while keeping the options list
         * reference.
         */
        override fun copyWithLabel(label: String?): FormItem {
            return copy(label = label)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * After the five shared fields come selectionType, the guarded showOtherOption, the two
         * selection bounds, then the guarded list, in the same order createFromParcel reads them.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(if (optional) 1 else 0)
            parcel.writeString(itemType)
            parcel.writeString(label)
            parcel.writeString(defaultTextAnswer)
            parcel.writeString(selectionType)
            if (showOtherOption == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (showOtherOption) 1 else 0)
            }

            parcel.writeString(minSelection)
            parcel.writeString(maxSelection)
            // The list is stored as presence, size, then one parcelable per option: null gives
            // [0], an empty list gives [1, 0], and two options give [1, 2, option, option]. This
            // keeps null and empty apart after a round trip.
            if (multipleSelectionOptionsList == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(multipleSelectionOptionsList.size)
                for (option in multipleSelectionOptionsList) {
                    parcel.writeParcelable(option, flags)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<MultipleSelectionItem> {
            override fun createFromParcel(parcel: Parcel): MultipleSelectionItem {
                return MultipleSelectionItem(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ArrayList<MultipleSelectionOption>().apply {
                        // Reads exactly as many options as the size written earlier, each with
                        // this class's class loader, into a fresh ArrayList, so the rebuilt item
                        // never shares a list with the one that was written.
                        repeat(parcel.readInt()) { add(parcel.readParcelable(MultipleSelectionItem::class.java.classLoader)) }
                    },
                )
            }

            override fun newArray(size: Int): Array<MultipleSelectionItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Location question carrying only hint, helper and placeholder beyond the shared fields; all
     * are plain nullable strings, so its parcel needs no presence ints.
     */
    data class LocationItem(
        @SerializedName("id")
        override val id: String,
        @SerializedName("optional")
        override val optional: Boolean,
        @SerializedName("item_type")
        val itemType: String,
        @SerializedName("label")
        override val label: String?,
        @SerializedName("default_text_answer")
        override val defaultTextAnswer: String?,
        @SerializedName("hint")
        val hintText: String?,
        @SerializedName("helper")
        val helper: String?,
        @SerializedName("placeholder")
        val placeholder: String?,
    ): FormItem(id, optional, itemType, label, defaultTextAnswer) {

        /**
         * Same label rule as TextItem; the result depends only on label and optional, and
         * fieldName is not kept.
         */
        override fun copyMarkingAsOptional(): FormItem {
            return copy(label = optionalLabel(label, optional))
        }

        override fun copyWithLabel(label: String?): FormItem = copy(label = label)


        override fun describeContents(): Int {
            return 0
        }

        /**
         * Eight strings in constructor order; writeString accepts null, so each nullable field
         * round-trips without a guard.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(if (optional) 1 else 0)
            parcel.writeString(itemType)
            parcel.writeString(label)
            parcel.writeString(defaultTextAnswer)
            parcel.writeString(hintText)
            parcel.writeString(helper)
            parcel.writeString(placeholder)
        }

        /**
         * id and itemType are read with !!, so they must have been written non-null; the remaining
         * six reads may yield null.
         */
        companion object CREATOR : Parcelable.Creator<LocationItem> {
            override fun createFromParcel(parcel: Parcel): LocationItem = LocationItem(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<LocationItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Masked-input question with the same layout as EmailItem: shared fields, hint, helper,
     * placeholder and an optional regex string.
     */
    data class SecureItem(
        @SerializedName("id")
        override val id: String,
        @SerializedName("optional")
        override val optional: Boolean,
        @SerializedName("item_type")
        val itemType: String,
        @SerializedName("label")
        override val label: String?,
        @SerializedName("default_text_answer")
        override val defaultTextAnswer: String?,
        @SerializedName("hint")
        val hintText: String?,
        @SerializedName("helper")
        val helper: String?,
        @SerializedName("placeholder")
        val placeholder: String?,
        @SerializedName("regex")
        val regex: String?,
    ): FormItem(id, optional, itemType, label, defaultTextAnswer) {

        override fun copyMarkingAsOptional(): FormItem {
            return copy(label = optionalLabel(label, optional))
        }

        override fun copyWithLabel(label: String?): FormItem = copy(label = label)


        override fun describeContents(): Int {
            return 0
        }

        /**
         * Nine strings in constructor order, read back by createFromParcel in the same sequence.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(if (optional) 1 else 0)
            parcel.writeString(itemType)
            parcel.writeString(label)
            parcel.writeString(defaultTextAnswer)
            parcel.writeString(hintText)
            parcel.writeString(helper)
            parcel.writeString(placeholder)
            parcel.writeString(regex)
        }

        /**
         * Reads nine strings positionally; id and itemType must be non-null or the !! throws.
         */
        companion object CREATOR : Parcelable.Creator<SecureItem> {
            override fun createFromParcel(parcel: Parcel): SecureItem = SecureItem(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<SecureItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Time question with the same field layout and parcel format as LocationItem.
     */
    data class TimeItem(
        @SerializedName("id")
        override val id: String,
        @SerializedName("optional")
        override val optional: Boolean,
        @SerializedName("item_type")
        val itemType: String,
        @SerializedName("label")
        override val label: String?,
        @SerializedName("default_text_answer")
        override val defaultTextAnswer: String?,
        @SerializedName("hint")
        val hintText: String?,
        @SerializedName("helper")
        val helper: String?,
        @SerializedName("placeholder")
        val placeholder: String?,
    ): FormItem(id, optional, itemType, label, defaultTextAnswer) {

        override fun copyMarkingAsOptional(): FormItem {
            return copy(label = optionalLabel(label, optional))
        }

        override fun copyWithLabel(label: String?): FormItem = copy(label = label)


        override fun describeContents(): Int {
            return 0
        }

        /**
         * Eight plain strings, nullable ones included, in constructor order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(if (optional) 1 else 0)
            parcel.writeString(itemType)
            parcel.writeString(label)
            parcel.writeString(defaultTextAnswer)
            parcel.writeString(hintText)
            parcel.writeString(helper)
            parcel.writeString(placeholder)
        }

        companion object CREATOR : Parcelable.Creator<TimeItem> {
            override fun createFromParcel(parcel: Parcel): TimeItem = TimeItem(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<TimeItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Date question; dateType selects between the two DateType constants and may be absent.
     */
    data class DateItem(
        @SerializedName("id")
        override val id: String,
        @SerializedName("optional")
        override val optional: Boolean,
        @SerializedName("item_type")
        val itemType: String,
        @SerializedName("label")
        override val label: String?,
        @SerializedName("default_text_answer")
        override val defaultTextAnswer: String?,
        @SerializedName("hint")
        val hintText: String?,
        @SerializedName("helper")
        val helper: String?,
        @SerializedName("placeholder")
        val placeholder: String?,
        @SerializedName("date_type")
        val dateType: DateType?,
    ): FormItem(id, optional, itemType, label, defaultTextAnswer) {

        override fun copyMarkingAsOptional(): FormItem {
            return copy(label = optionalLabel(label, optional))
        }

        override fun copyWithLabel(label: String?): FormItem = copy(label = label)

        override fun describeContents(): Int {
            return 0
        }

        /**
         * dateType comes last, after the three optional strings, so any field added before it must
         * be written before the guard on both sides.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(if (optional) 1 else 0)
            parcel.writeString(itemType)
            parcel.writeString(label)
            parcel.writeString(defaultTextAnswer)
            parcel.writeString(hintText)
            parcel.writeString(helper)
            parcel.writeString(placeholder)
            // The enum is written inline through its own writeToParcel rather than
            // writeParcelable, so no class name precedes it and the reader must call
            // DateType.CREATOR directly, as createFromParcel does.
            if (dateType == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                dateType.writeToParcel(parcel, flags)
            }
        }

        /**
         * Gson maps "calendar" and "date_of_birth" onto these constants; in a parcel the constant
         * is stored by its Kotlin name instead.
         */
        enum class DateType: Parcelable {
            @SerializedName("calendar")
            CALENDAR,

            @SerializedName("date_of_birth")
            DATE_OF_BIRTH,
            ;

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Stores the constant name, such as "DATE_OF_BIRTH", so renaming a constant changes
             * what older parcels contain.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(name)
            }

            companion object CREATOR : Parcelable.Creator<DateType> {
                /**
                 * valueOf throws IllegalArgumentException for a name that is not a constant, and
                 * the !! throws if the string is null.
                 */
                override fun createFromParcel(parcel: Parcel): DateType {
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<DateType?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<DateItem> {
            /**
             * The last argument reads the presence int and only calls DateType.CREATOR when it is
             * not 0, mirroring the guard in writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel): DateItem = DateItem(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else DateType.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<DateItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Email question; regex is a nullable string kept alongside hint, helper and placeholder.
     */
    data class EmailItem(
        @SerializedName("id")
        override val id: String,
        @SerializedName("optional")
        override val optional: Boolean,
        @SerializedName("item_type")
        val itemType: String,
        @SerializedName("label")
        override val label: String?,
        @SerializedName("default_text_answer")
        override val defaultTextAnswer: String?,
        @SerializedName("hint")
        val hintText: String?,
        @SerializedName("helper")
        val helper: String?,
        @SerializedName("placeholder")
        val placeholder: String?,
        @SerializedName("regex")
        val regex: String?,
    ): FormItem(id, optional, itemType, label, defaultTextAnswer) {

        override fun copyMarkingAsOptional(): FormItem {
            return copy(label = optionalLabel(label, optional))
        }

        override fun copyWithLabel(label: String?): FormItem = copy(label = label)

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Nine strings in the same order as SecureItem, read back positionally by
         * createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(if (optional) 1 else 0)
            parcel.writeString(itemType)
            parcel.writeString(label)
            parcel.writeString(defaultTextAnswer)
            parcel.writeString(hintText)
            parcel.writeString(helper)
            parcel.writeString(placeholder)
            parcel.writeString(regex)
        }

        /**
         * id and itemType are read with !!, so a parcel holding null for either throws while it is
         * being read.
         */
        companion object CREATOR : Parcelable.Creator<EmailItem> {
            override fun createFromParcel(parcel: Parcel): EmailItem = EmailItem(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<EmailItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Numeric question. numberType is the only non-null enum in the hierarchy, while
     * symbolPosition, symbol, regex and currencyCode may all be null.
     */
    data class NumberItem(
        @SerializedName("id")
        override val id: String,
        @SerializedName("optional")
        override val optional: Boolean,
        @SerializedName("item_type")
        val itemType: String,
        @SerializedName("label")
        override val label: String?,
        @SerializedName("default_text_answer")
        override val defaultTextAnswer: String?,
        @SerializedName("hint")
        val hintText: String?,
        @SerializedName("helper")
        val helper: String?,
        @SerializedName("placeholder")
        val placeholder: String?,
        @SerializedName("number_type")
        val numberType: Type,
        @SerializedName("symbol_position")
        val symbolPosition: Position?,
        @SerializedName("symbol")
        val symbol: String?,
        @SerializedName("regex")
        val regex: String?,
        @SerializedName("currency_code")
        val currencyCode: String?,
    ): FormItem(id, optional, itemType, label, defaultTextAnswer) {

        override fun copyMarkingAsOptional(): FormItem {
            return copy(label = optionalLabel(label, optional))
        }

        override fun copyWithLabel(label: String?): FormItem = copy(label = label)

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Both enums are written as their names rather than as Parcelables; only the nullable one
         * gets a presence int.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(if (optional) 1 else 0)
            parcel.writeString(itemType)
            parcel.writeString(label)
            parcel.writeString(defaultTextAnswer)
            parcel.writeString(hintText)
            parcel.writeString(helper)
            parcel.writeString(placeholder)
            // numberType cannot be null here, so its name is written with no guard, and the reader
            // uses !! before valueOf.
            parcel.writeString(numberType.name)
            // null writes [0]; TRAILING writes [1, "TRAILING"].
            if (symbolPosition == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(symbolPosition.name)
            }
            parcel.writeString(symbol)
            parcel.writeString(regex)
            parcel.writeString(currencyCode)
        }

        enum class Type {
            @SerializedName("number")
            NUMBER,

            @SerializedName("phone_number")
            PHONE_NUMBER,

            @SerializedName("quantity")
            QUANTITY,

            @SerializedName("units")
            UNITS,

            @SerializedName("currency")
            CURRENCY,
        }

        /**
         * Gson reads "leading" or "trailing" into these constants.
         */
        enum class Position {
            @SerializedName("leading")
            LEADING,

            @SerializedName("trailing")
            TRAILING,
        }

        companion object CREATOR : Parcelable.Creator<NumberItem> {
            /**
             * The ninth and tenth arguments turn the stored names back into constants with
             * valueOf, which throws IllegalArgumentException for any name not in the enum.
             */
            override fun createFromParcel(parcel: Parcel): NumberItem = NumberItem(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                Type.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else Position.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<NumberItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Heading-style item with only the shared fields. It keeps the base copyMarkingAsOptional, so
     * its label is never altered by that call.
     */
    data class SectionItem(
        @SerializedName("id")
        override val id: String,
        @SerializedName("optional")
        override val optional: Boolean,
        @SerializedName("item_type")
        val itemType: String,
        @SerializedName("label")
        override val label: String?,
        @SerializedName("default_text_answer")
        override val defaultTextAnswer: String?,
    ): FormItem(id, optional, itemType, label, defaultTextAnswer) {

        override fun copyWithLabel(label: String?): FormItem = copy(label = label)

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only the five shared fields, in the order every other subclass also begins with.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(if (optional) 1 else 0)
            parcel.writeString(itemType)
            parcel.writeString(label)
            parcel.writeString(defaultTextAnswer)
        }

        companion object CREATOR : Parcelable.Creator<SectionItem> {
            /**
             * The first five reads match the shared prefix used by every subclass: id, optional
             * flag, itemType, label, defaultTextAnswer.
             */
            override fun createFromParcel(parcel: Parcel): SectionItem = SectionItem(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<SectionItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Identifier question whose fields, mutable hintText and parcel format match TextItem exactly,
     * so each change to one layout has to be made separately in the other.
     */
    data class AlphaNumericIdentifierItem(
        @SerializedName("id")
        override val id: String,
        @SerializedName("optional")
        override val optional: Boolean,
        @SerializedName("item_type")
        val itemType: String,
        @SerializedName("label")
        override val label: String?,
        @SerializedName("default_text_answer")
        override val defaultTextAnswer: String?,
        @SerializedName("multiline")
        val multiline: Boolean?,
        @SerializedName("hint")
        var hintText: String?,
        @SerializedName("helper")
        val helper: String?,
        @SerializedName("placeholder")
        val placeholder: String?,
        @SerializedName("regex")
        val regex: String?,
    ): FormItem(id, optional, itemType, label, defaultTextAnswer) {

        override fun copyMarkingAsOptional(): FormItem {
            return copy(label = optionalLabel(label, optional))
        }

        override fun copyWithLabel(label: String?): FormItem = copy(label = label)

        /**
         * Copy with only multiline replaced; as with every copy here, fieldName comes back null.
         */
        fun updateMultiline(multiline: Boolean): AlphaNumericIdentifierItem = copy(multiline = multiline)

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same sequence as TextItem: shared fields, guarded multiline, then hint, helper,
         * placeholder and regex.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(if (optional) 1 else 0)
            parcel.writeString(itemType)
            parcel.writeString(label)
            parcel.writeString(defaultTextAnswer)
            if (multiline == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (multiline) 1 else 0)
            }
            parcel.writeString(hintText)
            parcel.writeString(helper)
            parcel.writeString(placeholder)
            parcel.writeString(regex)
        }

        companion object CREATOR : Parcelable.Creator<AlphaNumericIdentifierItem> {
            /**
             * Reads the multiline presence int before the value, exactly as in
             * TextItem.createFromParcel, and then four nullable strings.
             */
            override fun createFromParcel(parcel: Parcel): AlphaNumericIdentifierItem = AlphaNumericIdentifierItem(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<AlphaNumericIdentifierItem?> {
                return arrayOfNulls(size)
            }
        }
    }

}
