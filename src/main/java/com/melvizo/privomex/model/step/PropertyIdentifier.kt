/*
 * Names a value by step id, optional item id, output, label and key, plus a checked flag, and
 * carries it across an Android Parcel. PropertyIdentifierCreator hands each parcel to the private
 * Parcel constructor, which reads the fields in exactly the order writeToParcel writes them.
 */
package com.melvizo.privomex.model.step

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PropertyIdentifier(
        @SerializedName("stepId") val stepId: String,
        @SerializedName("itemId") val itemId: String?,
        @SerializedName("output") val output: String,
        @SerializedName("label") val label: String,
        @SerializedName("key") val key: String,
        @SerializedName("checked") val checked: Boolean): Parcelable {
        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PropertyIdentifier> = PropertyIdentifierCreator()
        }

        class PropertyIdentifierCreator : Parcelable.Creator<PropertyIdentifier> {
                override fun createFromParcel(parcel: Parcel): PropertyIdentifier {
                        return PropertyIdentifier(parcel)
                }

                override fun newArray(size: Int): Array<PropertyIdentifier?> {
                        return arrayOfNulls(size)
                }
        }

        /**
         * Only itemId is read without !!, so a null written for it comes back as null; a null read
         * for any other string throws NullPointerException.
         */
        private constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
        )

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(stepId)
                parcel.writeString(itemId)
                parcel.writeString(output)
                parcel.writeString(label)
                parcel.writeString(key)
                // Stored as 1 or 0; the constructor treats any non-zero int as true.
                parcel.writeInt(if (checked) 1 else 0)
        }
}
