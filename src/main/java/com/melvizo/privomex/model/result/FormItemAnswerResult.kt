/*
 * Ties one answer to the id of the form item it belongs to. Display, upload and component lookups
 * all go straight to the wrapped answer. It is parcelled as the id followed by the answer, and
 * writeParcelable stores the answer's class with it so the creator can rebuild any AnswerResult
 * type.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import upload.UploadableResult

class FormItemAnswerResult(
    override val itemId: String,
    val answer: AnswerResult
): ItemAnswerResult {

    override val resultValue: String?
        get() = answer.resultValue

    override val uploadRepresentation: Any?
        get() = answer.uploadRepresentation

    /**
     * For a wrapped JsonAnswerResult, this returns its components by name. For the simple answer
     * types it returns null.
     */
    override fun getComponent(component: String): UploadableResult? = answer.getComponent(component)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormItemAnswerResult> = FormItemAnswerResultCreator()
    }

    class FormItemAnswerResultCreator : Parcelable.Creator<FormItemAnswerResult> {
        override fun createFromParcel(p0: Parcel): FormItemAnswerResult {
            return FormItemAnswerResult(
                itemId = p0.readString()!!,
                answer = p0.readParcelable(FormItemAnswerResult::class.java.classLoader)!!
            )
        }

        override fun newArray(p0: Int): Array<FormItemAnswerResult?> {
            return arrayOfNulls(p0)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(itemId)
        out.writeParcelable(answer, flags)
    }
}
