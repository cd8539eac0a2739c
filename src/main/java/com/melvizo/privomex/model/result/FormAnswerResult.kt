/*
 * A collection of item answers that collapses to its only item when it has exactly one, taking
 * that item's display and upload values. With zero or several items, the display value is null and
 * the upload value falls back to the parent's id-to-value map.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable

class FormAnswerResult(override val answers: List<ItemAnswerResult>): CollectionAnswerResult(answers) {

    // Only a single-item form has a display value.
    override val resultValue: String?
        get() {
            return if (answers.size == 1) {
                answers.firstOrNull()?.resultValue
            } else {
                null
            }
        }

    override val uploadRepresentation: Any?
        get() {
            // For example, a single item with upload value 42 uploads 42, not a map from its id to
            // 42. Two items upload a two-entry map.
            return if (answers.size == 1) {
                answers.firstOrNull()?.uploadRepresentation
            } else {
                super.uploadRepresentation
            }
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormAnswerResult> = FormAnswerResultCreator()
    }

    class FormAnswerResultCreator : Parcelable.Creator<FormAnswerResult> {
        override fun createFromParcel(p0: Parcel): FormAnswerResult {
            // Reads the same count-then-items layout that the inherited writeToParcel writes, but
            // builds a FormAnswerResult so the subclass is kept after a parcel round trip.
            val size = p0.readInt()
            val newList = ArrayList<ItemAnswerResult>(size)
            var index = 0
            while (index != size) {
                newList.add(p0.readParcelable<ItemAnswerResult>(FormAnswerResult::class.java.classLoader)!!)
                index++
            }
            return FormAnswerResult(answers = newList)
        }

        override fun newArray(size: Int): Array<FormAnswerResult?> {
            return arrayOfNulls(size)
        }
    }
}
