/*
 * Holds one plugin step that shows a fixed list of form items with an optional text hint. Gson
 * fills it from the JSON keys named in the annotations, and it is passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order: id, title, type, links, navigation items, form items, then text hint. Each list
 * travels as a count followed by that many parcelables, so the reader sizes its ArrayList from the
 * count and loops that many times.
 */
package com.melvizo.privomex.plugin.forms.step.form

import android.os.Parcel
import android.os.Parcelable

import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.step.PluginStep
import com.melvizo.privomex.plugin.forms.model.FormItem

import com.google.gson.annotations.SerializedName

data class StaticFormsPluginStep(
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

    @SerializedName("items")
    val items: List<FormItem>,

    @SerializedName("textHint")
    val textHint: String?
) : PluginStep() {

    /**
     * The order here is the wire format: createFromParcel reads back exactly this sequence, so
     * adding or moving a field means changing both methods together.
     */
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
        parcel.writeInt(items.size)
        for (item in items) {
            parcel.writeParcelable(item, flags)
        }
        // textHint may be null; writeString accepts null and the reader gets null back, unlike the
        // three strings above, which the reader asserts are non-null.
        parcel.writeString(textHint)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StaticFormsPluginStep> = object : Parcelable.Creator<StaticFormsPluginStep> {
            override fun createFromParcel(parcel: Parcel): StaticFormsPluginStep {
                // The !! turns a null string in the parcel into an immediate exception rather than
                // a step with a null id.
                val id = parcel.readString()!!
                val title = parcel.readString()!!
                val type = parcel.readString()!!
                val linksSize = parcel.readInt()
                val links = ArrayList<StepLink>(linksSize)
                // With a written count of 2, this loop reads two StepLinks; the step class's
                // loader is passed so the nested parcelable classes can be found.
                for (index in 0 until linksSize) {
                    links.add(parcel.readParcelable<StepLink>(StaticFormsPluginStep::class.java.classLoader)!!)
                }
                val navigationItemsSize = parcel.readInt()
                val navigationItems = ArrayList<NavigationItem>(navigationItemsSize)
                for (index in 0 until navigationItemsSize) {
                    navigationItems.add(parcel.readParcelable<NavigationItem>(StaticFormsPluginStep::class.java.classLoader)!!)
                }
                val itemsSize = parcel.readInt()
                val items = ArrayList<FormItem>(itemsSize)
                for (index in 0 until itemsSize) {
                    items.add(parcel.readParcelable<FormItem>(StaticFormsPluginStep::class.java.classLoader)!!)
                }
                val textHint = parcel.readString()
                return StaticFormsPluginStep(id, title, type, links, navigationItems, items, textHint)
            }

            override fun newArray(size: Int): Array<StaticFormsPluginStep?> {
                return arrayOfNulls(size)
            }
        }
    }
}
