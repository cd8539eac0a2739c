/*
 * Holds a document-capture step that Gson fills from the keys in @SerializedName, and lets it
 * travel in an Android Parcel. writeToParcel emits type, id and title, then each list as a count
 * followed by its elements. The nested creator reads the same fields back in the same order, so
 * any change to one method must be made in the other.
 */
package com.melvizo.privomex.plugin.camera.documentcapture.step

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.step.PluginStep
import com.google.gson.annotations.SerializedName

data class DocumentCaptureStep(
    @SerializedName("type")
    override val type: String,

    @SerializedName("id")
    override val id: String,

    @SerializedName("title")
    override val title: String,

    @SerializedName("links")
    override val links: List<StepLink>,

    @SerializedName("navigationItems")
    override val navigationItems: List<NavigationItem>,
) : PluginStep() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(type)
        writeString(id)
        writeString(title)
        // Lists are written as their size followed by each element
        writeInt(links.size)
        // writeParcelable stores each element's class name before its data, which is why the
        // creator passes a class loader to readParcelable.
        links.forEach { writeParcelable(it, flags) }
        writeInt(navigationItems.size)
        navigationItems.forEach { writeParcelable(it, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentCaptureStep> = DocumentCaptureStepCreator()
    }

    class DocumentCaptureStepCreator : Parcelable.Creator<DocumentCaptureStep> {
        /**
         * Required strings and list elements are asserted with !!, so a null in the parcel throws
         * NullPointerException instead of building a partial step. For example, two links are
         * written as 2 followed by two parcelables; here 2 is read, the ArrayList is sized to 2,
         * and the loop runs twice.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            val type = readString()!!
            val id = readString()!!
            val title = readString()!!
            val linksSize = readInt()
            val links = ArrayList<StepLink>(linksSize)
            repeat(linksSize) {
                links.add(readParcelable<StepLink>(DocumentCaptureStep::class.java.classLoader)!!)
            }
            val navigationItemsSize = readInt()
            val navigationItems = ArrayList<NavigationItem>(navigationItemsSize)
            repeat(navigationItemsSize) {
                navigationItems.add(readParcelable<NavigationItem>(DocumentCaptureStep::class.java.classLoader)!!)
            }
            DocumentCaptureStep(
                type = type,
                id = id,
                title = title,
                links = links,
                navigationItems = navigationItems,
            )
        }

        override fun newArray(size: Int): Array<DocumentCaptureStep?> {
            return arrayOfNulls(size)
        }
    }
}
