package com.melvizo.privomex.model.answer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An enum representing the various types of styles an answer can have
 *
 * This enum is used to flag different types of possible answer styles
 * An answer style can only be of these types.
 */
enum class AnswerStyle : Parcelable {
    /**
     * Gson maps these JSON strings to the constants, so the JSON value differs from the constant
     * name.
     */
    @SerializedName("singleChoice") SINGLE_CHOICE,
    @SerializedName("date") DATE,
    @SerializedName("multipleChoice") MULTIPLE_CHOICE;

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
    }

    companion object CREATOR : Parcelable.Creator<AnswerStyle> {
        /**
         * Reads back the constant name written above; valueOf throws IllegalArgumentException for
         * a name that is not one of these constants.
         */
        override fun createFromParcel(parcel: Parcel): AnswerStyle = valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<AnswerStyle?> = arrayOfNulls(size)
    }
}
