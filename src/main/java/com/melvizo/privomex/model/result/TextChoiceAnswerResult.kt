/*
 * Holds the text choices picked for an answer together with their answer style, and presents them
 * for upload, display and Parcel transfer. Parceling writes the style, then the choice count, then
 * each choice, and the creator reads them back in that same order, so both sides must change
 * together.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.answer.AnswerStyle
import com.melvizo.privomex.model.answer.choice.Choice
import upload.UploadableResult

data class TextChoiceAnswerResult(
    val style: AnswerStyle,
    val textChoices: List<Choice>
) : AnswerResult {
    override val uploadRepresentation: Any
        get() {
            // One choice is sent as the bare Choice; zero or two or more are sent as the list, so
            // an empty list uploads as an empty list.
            return if (textChoices.size == 1) textChoices.single() else textChoices
        }

    override val resultValue: String
        get() {
            // Uses the default ", " separator and turns a null text into an empty string, e.g.
            // texts "A", null, "C" give "A, , C".
            return textChoices.joinToString { it.text.orEmpty() }
        }

    override fun getComponent(component: String): UploadableResult? {
        return null
    }

    override fun toString(): String = resultValue

    // region Parcelable Implementation
    override fun writeToParcel(out: Parcel, flags: Int) {
        style.writeToParcel(out, flags)
        // The count goes before the items so createFromParcel knows how many choices to read.
        out.writeInt(textChoices.size)
        textChoices.forEach { out.writeParcelable(it, flags) }
    }

    override fun describeContents() = 0

    class TextChoiceAnswerResultCreator : Parcelable.Creator<TextChoiceAnswerResult> {
        override fun createFromParcel(parcel: Parcel): TextChoiceAnswerResult {
            val style = AnswerStyle.CREATOR.createFromParcel(parcel)
            val size = parcel.readInt()
            val choices = ArrayList<Choice>(size)
            for (i in 0 until size) {
                // Throws if the parcel yields a null choice.
                choices.add(parcel.readParcelable<Choice>(TextChoiceAnswerResult::class.java.classLoader)!!)
            }
            return TextChoiceAnswerResult(style, choices)
        }

        override fun newArray(size: Int): Array<TextChoiceAnswerResult?> = arrayOfNulls(size)
    }

    /**
     * The companion is named CREATOR so the platform can find it when unparceling; it delegates to
     * the creator class above.
     */
    companion object CREATOR : Parcelable.Creator<TextChoiceAnswerResult> by TextChoiceAnswerResultCreator()
    // endregion
}
