/*
 * Holds the choices a user picked, together with whether the question allowed one choice or many.
 * Display text joins each choice's text, with an empty string for a missing text. The upload value
 * depends on the style: a single converted choice or the full converted list. In the Parcel, the
 * style comes first, then the choice count, then each choice. CREATOR reads them back in that same
 * order.
 */
package com.melvizo.privomex.plugin.forms.view.items.multiple_selection

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.answer.choice.Choice
import com.melvizo.privomex.model.result.AnswerResult
import com.google.gson.annotations.SerializedName
import app.util.CommonUtilsKt.toUploadChoices

/**
 * Signifies the options selected by the user. May or may not be more than one.
 * @param choices a [List] of [Choice] objects.
 */
data class MultipleSelectionItemAnswerResult(
    @SerializedName("selection_type") val style: AnswerStyle,
    val choices: List<Choice>
) : AnswerResult {

    override fun describeContents(): Int = 0

    override val resultValue: String
        get() = choices.joinToString { it.text.orEmpty() }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The style must be written before the count and the choices, because createFromParcel
        // reads it first.
        style.writeToParcel(out, flags)
        out.writeInt(choices.size)
        choices.forEach {
            out.writeParcelable(it, flags)
        }
    }

    override val uploadRepresentation: Any
        get() = when (style) {
            // SINGLE_CHOICE uploads only the first element produced by toUploadChoices. Any
            // further choices are left out of the upload.
            AnswerStyle.SINGLE_CHOICE -> toUploadChoices(choices).first()!!
            AnswerStyle.MULTIPLE_CHOICE -> toUploadChoices(choices)
        }

    /**
     * Determines whether the user only got to select one choice, or if they could pick many.
     */
    enum class AnswerStyle : Parcelable {
        @SerializedName("single")
        SINGLE_CHOICE,

        @SerializedName("multiple")
        MULTIPLE_CHOICE;

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Only the constant name is stored, and valueOf restores it. Renaming a constant
            // therefore breaks parcels written under the old name.
            out.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AnswerStyle> = AnswerStyleCreator()
        }

        class AnswerStyleCreator : Parcelable.Creator<AnswerStyle> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<AnswerStyle?> = arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultipleSelectionItemAnswerResult> =
            object : Parcelable.Creator<MultipleSelectionItemAnswerResult> {
                override fun createFromParcel(parcel: Parcel): MultipleSelectionItemAnswerResult {
                    with(parcel) {
                        val anwerStyle = AnswerStyle.CREATOR.createFromParcel(this)
                        val choices = mutableListOf<Choice>()
                        // The range bound is evaluated once, so readInt consumes the count a
                        // single time before the loop reads that many choices.
                        for (i in 0 until readInt()) {
                            // This class's loader is passed so that readParcelable can find the
                            // Choice CREATOR.
                            choices.add(readParcelable(MultipleSelectionItemAnswerResult::class.java.classLoader)!!)
                        }

                        return MultipleSelectionItemAnswerResult(anwerStyle, choices)
                    }
                }

                override fun newArray(size: Int): Array<MultipleSelectionItemAnswerResult?> = arrayOfNulls(size)
            }
    }

    override fun toString(): String = resultValue
}
