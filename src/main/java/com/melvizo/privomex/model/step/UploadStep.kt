/*
 * Describes an upload step: its display text, links and navigation items, the request URL and
 * property identifiers, the expected outputs, a method string and whether errors show in an alert.
 * Gson fills it from JSON, and writeToParcel and CREATOR.createFromParcel move it through a
 * Parcel. The reader must take values in exactly the order and shape the writer produced, so a
 * change to one side has to be matched on the other.
 */
package com.melvizo.privomex.model.step

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.google.gson.annotations.SerializedName

data class UploadStep(
        @SerializedName("id") override val id: String,
        @SerializedName("title") override val title: String,
        @SerializedName("text") val text: String?,
        @SerializedName("links") override val links: List<StepLink>,
        @SerializedName("navigationItems") override val navigationItems: List<NavigationItem>,
        //request
        @SerializedName("url") val url: String?,
        @SerializedName("requestPropertyIdentifiers") val requestPropertyIdentifiers: List<PropertyIdentifier>?,
        //response
        @SerializedName("outputs") val outputs: List<UploadItem>?,
        //upload method
        @SerializedName("method") val method: String?,
        @SerializedName("showErrorsInAlert") val showErrorsInAlert: Boolean?
) : Step() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.title)
        dest.writeString(this.text)
        // Each list is written as its size followed by its items, so the reader knows how many
        // items to read back.
        dest.writeInt(this.links.size)
        // Links go through writeParcelable, which the reader undoes with readParcelable.
        // Navigation items are written directly and rebuilt by their parcelize creator.
        this.links.forEach { dest.writeParcelable(it, flags) }
        dest.writeInt(this.navigationItems.size)
        this.navigationItems.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(this.url)
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        if (this.requestPropertyIdentifiers == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.requestPropertyIdentifiers.size)
            this.requestPropertyIdentifiers.forEach { it.writeToParcel(dest, flags) }
        }
        // For example, two outputs write 1, then 2, then each item's three strings. Null outputs
        // write a single 0.
        if (this.outputs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.outputs.size)
            this.outputs.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeString(this.method)
        // The Boolean takes up to two ints: null writes 0, false writes 1 then 0, and true writes
        // 1 then 1.
        if (this.showErrorsInAlert == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.showErrorsInAlert) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UploadStep> {
        /**
         * The suppression covers the cast of the read links list to List<StepLink> when the result
         * is built.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): UploadStep {
            val id: String = source.readString()!!
            val title: String = source.readString()!!
            val text: String? = source.readString()
            val linksCount = source.readInt()
            val links = ArrayList<StepLink?>(linksCount)
            // The class loader of UploadStep is passed so that readParcelable can resolve the
            // class of each parcelled link.
            repeat(linksCount) { links.add(source.readParcelable(UploadStep::class.java.classLoader)) }
            val navigationItemsCount = source.readInt()
            val navigationItems = ArrayList<NavigationItem>(navigationItemsCount)
            repeat(navigationItemsCount) { navigationItems.add(parcelableCreator<NavigationItem>().createFromParcel(source)) }
            val url: String? = source.readString()
            val requestPropertyIdentifiers: MutableList<PropertyIdentifier>?
            if (source.readInt() == 0) {
                requestPropertyIdentifiers = null
            } else {
                val count = source.readInt()
                requestPropertyIdentifiers = ArrayList(count)
                repeat(count) { requestPropertyIdentifiers.add(PropertyIdentifier.CREATOR.createFromParcel(source)) }
            }
            val outputs: MutableList<UploadItem>?
            if (source.readInt() == 0) {
                outputs = null
            } else {
                val count = source.readInt()
                outputs = ArrayList(count)
                repeat(count) { outputs.add(UploadItem.CREATOR.createFromParcel(source)) }
            }
            val method: String? = source.readString()
            // Only the presence flag is read here. The value itself is read inside the constructor
            // call, and only when the flag is set, which keeps the parcel position in line with
            // what writeToParcel wrote.
            val flag = source.readInt() != 0
            return UploadStep(id, title, text, links as List<StepLink>, navigationItems, url, requestPropertyIdentifiers,
                    outputs, method, if (flag) source.readInt() != 0 else null)
        }

        override fun newArray(size: Int) = arrayOfNulls<UploadStep>(size)
    }

}
