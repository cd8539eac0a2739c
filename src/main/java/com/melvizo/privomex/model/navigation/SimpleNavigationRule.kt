/*
 * Describes an unconditional navigation rule that names only its target step, parcelled as that
 * single string.
 */
package com.melvizo.privomex.model.navigation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SimpleNavigationRule(
    @SerializedName("to") override val step: String
) : NavigationRule(step) {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(step)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleNavigationRule> = SimpleNavigationRuleCreator()
    }

    class SimpleNavigationRuleCreator : Parcelable.Creator<SimpleNavigationRule> {
        override fun createFromParcel(parcel: Parcel): SimpleNavigationRule {
            // Reads back the one string that writeToParcel wrote; from JSON, the key "to" fills
            // the same step field.
            return SimpleNavigationRule(parcel.readString())
        }

        override fun newArray(size: Int): Array<SimpleNavigationRule?> {
            return arrayOfNulls(size)
        }
    }
}
