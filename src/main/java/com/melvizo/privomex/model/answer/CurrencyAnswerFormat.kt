/*
 * An answer format that holds one currency code string. Gson fills it from the currencyCode key,
 * and it is parcelled as a single string.
 */
package com.melvizo.privomex.model.answer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CurrencyAnswerFormat(@SerializedName("currencyCode") val currencyCode: String): AnswerFormat() {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currencyCode)
    }

    companion object CREATOR : Parcelable.Creator<CurrencyAnswerFormat> {
        /**
         * A null string read here throws NullPointerException through the !!, so the parcel must
         * hold a non-null code.
         */
        override fun createFromParcel(parcel: Parcel): CurrencyAnswerFormat = CurrencyAnswerFormat(parcel.readString()!!)
        override fun newArray(size: Int): Array<CurrencyAnswerFormat?> = arrayOfNulls(size)
    }
}
