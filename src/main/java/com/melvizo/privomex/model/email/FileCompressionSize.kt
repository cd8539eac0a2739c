/*
 * Wraps a single maxSize limit in a parcelable value and offers four shared presets in the
 * companion object. writeToParcel and the creator's createFromParcel each carry exactly one long,
 * so they must change together if a field is added.
 */
package com.melvizo.privomex.model.email

import android.os.Parcel
import android.os.Parcelable

data class FileCompressionSize(
    val maxSize: Long
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(maxSize)
    }

    companion object {
        val SMALL = FileCompressionSize(5 * 1024)
        val MEDIUM = FileCompressionSize(10 * 1024)
        val LARGE = FileCompressionSize(20 * 1024)
        /**
         * ACTUAL_SIZE carries maxSize 0, while the other presets hold 5 * 1024 = 5120, 10240 and
         * 20480.
         */
        val ACTUAL_SIZE = FileCompressionSize(0)

        @JvmField
        val CREATOR: Parcelable.Creator<FileCompressionSize> = FileCompressionSizeCreator()
    }

    class FileCompressionSizeCreator : Parcelable.Creator<FileCompressionSize> {
        override fun createFromParcel(parcel: Parcel): FileCompressionSize {
            return FileCompressionSize(parcel.readLong())
        }

        override fun newArray(size: Int): Array<FileCompressionSize?> {
            return arrayOfNulls(size)
        }
    }
}
