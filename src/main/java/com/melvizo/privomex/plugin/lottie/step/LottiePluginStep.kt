/*
 * Holds a workflow step that shows text and an optional Lottie animation URL, mapped from JSON by
 * Gson through the serialized names and passed between Android components as a Parcelable.
 * writeToParcel writes the fields in one fixed order, and Creator.createFromParcel reads them back
 * in exactly that order, so both must change together.
 */
package com.melvizo.privomex.plugin.lottie.step

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.step.PluginStep
import com.google.gson.annotations.SerializedName

data class LottiePluginStep(
        @SerializedName("id")
        override val id: String,
        @SerializedName("type")
        override val type: String,
        @SerializedName("title")
        override val title: String,
        @SerializedName("links")
        override val links: List<StepLink>,
        @SerializedName("navigationItems")
        override val navigationItems: List<NavigationItem>,
        @SerializedName("optional")
        val optional: Boolean,
        @SerializedName("text")
        val text: String,
        @SerializedName("lottieFileURL")
        val lottieFileURL: String?
) : PluginStep() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(type)
        out.writeString(title)
        // lists are written as their size followed by each element
        out.writeInt(links.size)
        for (link in links) {
            out.writeParcelable(link, flags)
        }
        out.writeInt(navigationItems.size)
        for (navigationItem in navigationItems) {
            out.writeParcelable(navigationItem, flags)
        }
        // The Boolean is stored as 1 or 0, and createFromParcel maps any non-zero int back to
        // true.
        out.writeInt(if(optional) 1 else 0)
        out.writeString(text)
        // writeString accepts null, so a missing lottieFileURL survives the round trip as null.
        out.writeString(lottieFileURL)
    }

    class Creator : Parcelable.Creator<LottiePluginStep> {
        override fun createFromParcel(parcel: Parcel): LottiePluginStep {
            // The non-null assertions throw a NullPointerException if these positions hold null,
            // for example when the read order drifts from writeToParcel.
            val stepId = parcel.readString()!!
            val stepType = parcel.readString()!!
            val stepTitle = parcel.readString()!!
            val linksCount = parcel.readInt()
            // readParcelable returns a nullable type, so the lists are built as nullable with the
            // written count as capacity and then cast to the non-null list types the constructor
            // needs.
            val links = ArrayList<StepLink?>(linksCount)
            for (i in 0 until linksCount) {
                links.add(parcel.readParcelable<StepLink>(LottiePluginStep::class.java.classLoader))
            }
            val navigationItemsCount = parcel.readInt()
            val navigationItems = ArrayList<NavigationItem?>(navigationItemsCount)
            for (i in 0 until navigationItemsCount) {
                navigationItems.add(parcel.readParcelable<NavigationItem>(LottiePluginStep::class.java.classLoader))
            }
            val optional: Boolean = parcel.readInt() != 0
            val text: String = parcel.readString()!!
            val lottieFileURL: String? = parcel.readString()
            @Suppress("UNCHECKED_CAST")
            return LottiePluginStep(stepId, stepType, stepTitle, links as List<StepLink>,
                    navigationItems as List<NavigationItem>, optional, text, lottieFileURL)
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<LottiePluginStep?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LottiePluginStep> = Creator()
    }

}
