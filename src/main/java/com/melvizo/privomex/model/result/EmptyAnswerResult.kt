/*
 * Stands for a missing answer: its display value, its upload value and every component lookup all
 * return null.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import upload.UploadableResult

class EmptyAnswerResult() : AnswerResult {
    override val resultValue: String?
        get() = null

    override val uploadRepresentation: Any?
        get() = null

    override fun getComponent(component: String): UploadableResult? = null

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmptyAnswerResult> = EmptyAnswerResultCreator()
    }

    class EmptyAnswerResultCreator : Parcelable.Creator<EmptyAnswerResult> {
        override fun createFromParcel(p0: Parcel): EmptyAnswerResult {
            // Reads and discards the int that writeToParcel writes, which keeps the parcel
            // position in step for any data after it.
            p0.readInt()
            return EmptyAnswerResult()
        }

        override fun newArray(p0: Int): Array<EmptyAnswerResult?> {
            return arrayOfNulls(p0)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The creator ignores this value. It is written only so that there is one int to read
        // back.
        out.writeInt(1)
    }
}
