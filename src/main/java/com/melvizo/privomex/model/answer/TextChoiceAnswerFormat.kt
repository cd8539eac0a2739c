/*
 * An answer format that holds a showDontKnowButton flag, an optional AnswerStyle and a list of
 * Choice items. The parcel stores the flag, then the style, then the choices, and the CREATOR
 * reads them in that order.
 */
package com.melvizo.privomex.model.answer

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.answer.choice.Choice
import com.google.gson.annotations.SerializedName

data class TextChoiceAnswerFormat(@SerializedName("showDontKnowButton") val showDontKnowButton: Boolean,
                                  @SerializedName("style") val style: AnswerStyle?,
                                  @SerializedName("textChoices") val textChoices: List<Choice>) : AnswerFormat() {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (showDontKnowButton) 1 else 0)

        // A null style writes only a 0 marker. A set style writes 1 followed by its name, so the
        // reader knows whether a style follows.
        if (style == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            style.writeToParcel(parcel, flags)
        }

        // The count goes first so the reader knows how many parcelables to read. An empty list
        // writes just 0.
        parcel.writeInt(textChoices.size)
        for (choice in textChoices) {
            parcel.writeParcelable(choice, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<TextChoiceAnswerFormat> {
        override fun createFromParcel(parcel: Parcel): TextChoiceAnswerFormat {
            val showDontKnowButton = parcel.readInt() != 0

            val style = if (parcel.readInt() == 0) null else AnswerStyle.createFromParcel(parcel)

            val textChoicesLength = parcel.readInt()
            val textChoices = mutableListOf<Choice?>()
            for (i in 0 until textChoicesLength) {
                // Each choice is read with this class's class loader. readParcelable may return
                // null, which is why the list is built as nullable.
                textChoices.add(parcel.readParcelable<Choice>(TextChoiceAnswerFormat::class.java.classLoader))
            }

            @Suppress("UNCHECKED_CAST")
            return TextChoiceAnswerFormat(showDontKnowButton, style, textChoices as List<Choice>)
        }

        override fun newArray(size: Int): Array<TextChoiceAnswerFormat?> = arrayOfNulls(size)
    }
}
