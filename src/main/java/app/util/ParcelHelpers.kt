package app.util

import android.os.Parcelable

/** Checks that a value survives a trip through a Parcel. */
object ParcelHelpers {
    /** The copy read back from the Parcel the value was written to. */
    fun loop(value: Parcelable, classLoader: ClassLoader?): Parcelable? = AppHelpers.parcelCopy(value, classLoader)
}
