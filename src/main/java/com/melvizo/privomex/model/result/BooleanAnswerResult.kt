/*
 * Wraps a yes/no answer. Its display value is a single letter, its upload value is the boolean
 * itself, and it has no sub-components. It is parcelled as one int: 1 for true and 0 for false.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import upload.UploadableResult

data class BooleanAnswerResult(val answerResult: Boolean): AnswerResult {

    // First letter of the boolean text: "t" or "f".
    override val resultValue: String
        get() = answerResult.toString().first().toString()

    /**
     * Uploads the raw boolean rather than the letter used for display, so true is uploaded, not
     * "t".
     */
    override val uploadRepresentation: Any
        get() = answerResult

    override fun getComponent(component: String): UploadableResult? = null

    override fun toString(): String {
        return resultValue
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BooleanAnswerResult> = BooleanAnswerResultCreator()
    }

    class BooleanAnswerResultCreator : Parcelable.Creator<BooleanAnswerResult> {
        override fun createFromParcel(p0: Parcel): BooleanAnswerResult {
            // Any nonzero int reads back as true, which matches the 1 or 0 that writeToParcel
            // writes.
            return BooleanAnswerResult(
                answerResult = p0.readInt() != 0
            )
        }

        override fun newArray(p0: Int): Array<BooleanAnswerResult?> {
            return arrayOfNulls(p0)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (answerResult) 1 else 0)
    }
}
