/*
 * Groups item answers into one result. The display value joins the items' display values, the
 * upload value maps each item's id to its upload value, and getComponent finds an item by its id.
 * The list is parcelled as a count followed by each item, and the creator reads back exactly that
 * many items. FormAnswerResult extends this class and reuses its upload map.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import upload.UploadableResult

open class CollectionAnswerResult(open val answers: List<ItemAnswerResult>): AnswerResult {

    override val resultValue: String?
        get() {
            // Items with no display value are skipped, so "a", null, "b" gives "a, b". An empty
            // list gives an empty string, not null.
            return answers.mapNotNull { it.resultValue }.joinToString(", ")
        }

    // Answers without an upload representation are left out.
    override val uploadRepresentation: Any?
        get() {
            // LinkedHashMap keeps the list order. If an itemId repeats, the key keeps its first
            // position but holds the later item's value.
            val map = LinkedHashMap<String, Any>()
            for (answer in answers) {
                val upload = answer.uploadRepresentation
                if (upload != null) {
                    map[answer.itemId] = upload
                }
            }
            return map
        }

    override fun getComponent(component: String): UploadableResult? {
        // Returns the first item with a matching id, or null when none matches.
        return answers.firstOrNull { it.itemId == component }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectionAnswerResult> = CollectionAnswerResultCreator()
    }

    class CollectionAnswerResultCreator : Parcelable.Creator<CollectionAnswerResult> {
        override fun createFromParcel(p0: Parcel): CollectionAnswerResult {
            val size = p0.readInt()
            val newList = ArrayList<ItemAnswerResult>(size)
            var index = 0
            // Loops exactly size times to match the count written first by writeToParcel. The !!
            // throws if an item reads back as null.
            while (index != size) {
                newList.add(p0.readParcelable<ItemAnswerResult>(CollectionAnswerResult::class.java.classLoader)!!)
                index++
            }
            return CollectionAnswerResult(answers = newList)
        }

        override fun newArray(size: Int): Array<CollectionAnswerResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(answers.size)
        for (answer in answers) {
            out.writeParcelable(answer, flags)
        }
    }
}
