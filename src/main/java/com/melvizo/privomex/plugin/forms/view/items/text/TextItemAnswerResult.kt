/*
 * Wraps a free-text form answer so it can be shown, uploaded and passed through a Parcel. The
 * displayed value, the upload value and toString all return the same string.
 */
package com.melvizo.privomex.plugin.forms.view.items.text

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.result.AnswerResult

data class TextItemAnswerResult(val answerResult: String): AnswerResult, Parcelable {

    override val resultValue: String
        get() = answerResult

    override val uploadRepresentation: Any get() {
        return answerResult
    }

    override fun toString(): String {
        return resultValue
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Stores only this one string, so the creator reads exactly one string back and fails on null
     * through its !! check.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(answerResult)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextItemAnswerResult> = TextItemAnswerResultCreator()
    }

    class TextItemAnswerResultCreator : Parcelable.Creator<TextItemAnswerResult> {
        override fun createFromParcel(parcel: Parcel): TextItemAnswerResult {
            return TextItemAnswerResult(parcel.readString()!!)
        }
        override fun newArray(size: Int): Array<TextItemAnswerResult?> {
            return arrayOfNulls(size)
        }
    }
}
