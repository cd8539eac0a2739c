/*
 * Pairs a source step id with an ordered list of navigation rules and exposes the simple and
 * conditional rules separately. simpleNavigationStep throws NoSuchElementException when the list
 * holds no SimpleNavigationRule. The rules keep their order through Parcel writing and reading.
 */
package com.melvizo.privomex.model

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.navigation.ConditionalNavigationRule
import com.melvizo.privomex.model.navigation.NavigationRule
import com.melvizo.privomex.model.navigation.SimpleNavigationRule
import com.google.gson.annotations.SerializedName

/**
 * Entity encapsulating the navigation rules data type
 */
data class NavigationRules(
        @SerializedName("from") val from: String,
        @SerializedName("rules") val rules: List<NavigationRule>
) : Parcelable {

    /**
     * The step of the first [SimpleNavigationRule] in [rules]
     */
    val simpleNavigationStep: String get() = rules.first { it is SimpleNavigationRule }.step

    fun hasConditionalNavigation(): Boolean = rules.any { it is ConditionalNavigationRule }

    /**
     * Keeps only conditional rules in their original order; empty whenever
     * hasConditionalNavigation returns false.
     */
    val conditionalNavigationList: List<ConditionalNavigationRule>
        get() = rules.mapNotNull { if (it is ConditionalNavigationRule) it else null }

    @Override
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(from)
        // The count goes first so the reader knows how many rules follow; writeParcelable stores
        // each rule's class name, which lets the reader rebuild the concrete subtype.
        parcel.writeInt(rules.size)
        rules.forEach { parcel.writeParcelable(it, flags) }
    }

    @Override
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavigationRules> {
            @Override
            override fun createFromParcel(parcel: Parcel): NavigationRules {
                val from = parcel.readString()!!
                val size = parcel.readInt()
                val rules = ArrayList<NavigationRule>(size)
                for (i in 0 until size) {
                    // The !! throws if a null rule is read back, since rules holds only non-null
                    // values.
                    rules.add(parcel.readParcelable<NavigationRule>(NavigationRules::class.java.classLoader)!!)
                }
                return NavigationRules(from, rules)
            }

            @Override
            override fun newArray(size: Int): Array<NavigationRules?> {
                return arrayOfNulls(size)
            }
        }
    }

}
