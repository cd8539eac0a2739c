package com.melvizo.privomex.data.parcelable

import android.os.Parcel
import android.os.Parcelable

/**
 * Wraps any Parcelable, or null, so that it can travel inside another parcel. The model is read
 * back using ParcelableItem's class loader, so its concrete class must be loadable from there. The
 * CREATOR returns the untyped ParcelableItem<Parcelable?>, which leaves callers to cast the model.
 */
class ParcelableItem<T : Parcelable?> (val model: T) : Parcelable {

    // writeToParcel stores the model itself, so the model is what is read back.
    constructor(parcel: Parcel) : this(parcel.readParcelable<Parcelable>(ParcelableItem::class.java.classLoader) as T)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        i: Int
    ) {
        // A null model round-trips as null.
        parcel.writeParcelable(model, i)
    }

    class ParcelableItemCreator : Parcelable.Creator<ParcelableItem<Parcelable?>> {
        override fun createFromParcel(parcel: Parcel): ParcelableItem<Parcelable?> {
            return ParcelableItem(parcel.readParcelable<Parcelable>(ParcelableItem::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<ParcelableItem<Parcelable?>?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: ParcelableItemCreator =
            ParcelableItemCreator()
    }
}
