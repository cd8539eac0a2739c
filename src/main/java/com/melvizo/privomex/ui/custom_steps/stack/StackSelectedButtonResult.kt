/*
 * Holds the label of a chosen stack button as an answer result that can be parceled and split into
 * uploadable parts. getComponent returns the whole result for "selected" and the wrapped text for
 * "text". Only the text travels through a parcel, so writeToParcel and createFromParcel must stay
 * in step.
 */
package com.melvizo.privomex.ui.custom_steps.stack

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.result.AnswerResult
import com.google.gson.annotations.SerializedName
import upload.UploadableValue as TextResult
import upload.UploadableResult

data class StackSelectedButtonResult(
    @SerializedName("text") val text: String
) : AnswerResult {

    /**
     * Any component name other than the two handled ones yields null.
     */
    override fun getComponent(component: String): UploadableResult? {
        return when (component) {
            "selected" -> this
            "text" -> TextResult(text)
            else -> null
        }
    }

    override val resultValue: String?
        get() = text

    override val uploadRepresentation: Any?
        get() = this

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StackSelectedButtonResult> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<StackSelectedButtonResult> {
        override fun createFromParcel(parcel: Parcel): StackSelectedButtonResult {
            // The text is never null when written by writeToParcel, so the non-null assertion only
            // fails on a parcel from elsewhere.
            return StackSelectedButtonResult(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<StackSelectedButtonResult?> {
            return arrayOfNulls(size)
        }
    }
}
