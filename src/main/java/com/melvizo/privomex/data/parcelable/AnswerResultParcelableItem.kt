/*
 * Carries a possibly null AnswerResult through parcels by writing it with writeParcelable and
 * reading it back with AnswerResult's class loader. Both the Parcel constructor and the CREATOR
 * use a safe cast, so a stored object that is not an AnswerResult comes back as null instead of
 * failing. The CREATOR always yields the AnswerResult? type, whatever T was when the item was
 * written.
 */
package com.melvizo.privomex.data.parcelable

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.result.AnswerResult

/**
 * Wraps an [AnswerResult] so that it can be passed around as a [Parcelable].
 */
class AnswerResultParcelableItem<T : AnswerResult?>(val model: T) : Parcelable {
    /**
     * The cast to T is unchecked, so a mismatched T only fails later, at the point where the model
     * is used as that type.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable<Parcelable>(AnswerResult::class.java.classLoader) as? AnswerResult as T)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        i: Int
    ) {
        // A null model is written as null and reads back as a null model.
        parcel.writeParcelable(model, i)
    }

    class AnswerResultParcelableItemCreator : Parcelable.Creator<AnswerResultParcelableItem<AnswerResult?>> {
        override fun createFromParcel(parcel: Parcel): AnswerResultParcelableItem<AnswerResult?> {
            val obj: AnswerResult? =
                parcel.readParcelable<Parcelable>(AnswerResult::class.java.classLoader) as? AnswerResult
            return AnswerResultParcelableItem(obj)
        }

        override fun newArray(size: Int): Array<AnswerResultParcelableItem<AnswerResult?>?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: AnswerResultParcelableItemCreator =
            AnswerResultParcelableItemCreator()
    }
}
