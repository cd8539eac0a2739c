/*
 * Holds a plugin step built around a single FormItem question. Gson fills it from the annotated
 * JSON keys, and it is passed between Android components as a Parcelable. For id, title, type,
 * links and navigation items it uses the same parcel layout as the other steps. It then ends with
 * the question written as one nested parcelable rather than as a counted list. writeToParcel and
 * CREATOR.createFromParcel must keep these fields in the same order.
 */
package com.melvizo.privomex.plugin.forms.step.question

import android.os.Parcel
import android.os.Parcelable

import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.step.PluginStep
import com.melvizo.privomex.plugin.forms.model.FormItem

import com.google.gson.annotations.SerializedName

data class StaticQuestionPluginStep(
    @SerializedName("id")
    override val id: String,

    @SerializedName("title")
    override val title: String,

    @SerializedName("type")
    override val type: String,

    @SerializedName("links")
    override val links: List<StepLink>,

    @SerializedName("navigationItems")
    override val navigationItems: List<NavigationItem>,

    @SerializedName("question")
    val question: FormItem
) : PluginStep() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(type)
        // Each list is written as its size followed by its elements
        parcel.writeInt(links.size)
        for (item in links) {
            parcel.writeParcelable(item, flags)
        }
        parcel.writeInt(navigationItems.size)
        for (item in navigationItems) {
            parcel.writeParcelable(item, flags)
        }
        // The single question needs no count: writeParcelable records its class, so the reader can
        // rebuild the FormItem on its own.
        parcel.writeParcelable(question, flags)
    }

    /**
     * 0 reports no special objects, such as file descriptors, among this step's own written
     * values.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StaticQuestionPluginStep> = object : Parcelable.Creator<StaticQuestionPluginStep> {
            override fun createFromParcel(parcel: Parcel): StaticQuestionPluginStep {
                val id = parcel.readString()!!
                val title = parcel.readString()!!
                val type = parcel.readString()!!
                val linksSize = parcel.readInt()
                val links = ArrayList<StepLink>(linksSize)
                for (index in 0 until linksSize) {
                    links.add(parcel.readParcelable<StepLink>(StaticQuestionPluginStep::class.java.classLoader)!!)
                }
                val navigationItemsSize = parcel.readInt()
                val navigationItems = ArrayList<NavigationItem>(navigationItemsSize)
                for (index in 0 until navigationItemsSize) {
                    navigationItems.add(parcel.readParcelable<NavigationItem>(StaticQuestionPluginStep::class.java.classLoader)!!)
                }
                // Reading with this class's loader lets the FormItem's creator be located; the !!
                // throws if the parcel held a null question, keeping the field non-null.
                val question = parcel.readParcelable<FormItem>(StaticQuestionPluginStep::class.java.classLoader)!!
                return StaticQuestionPluginStep(id, title, type, links, navigationItems, question)
            }

            override fun newArray(size: Int): Array<StaticQuestionPluginStep?> {
                return arrayOfNulls(size)
            }
        }
    }
}
