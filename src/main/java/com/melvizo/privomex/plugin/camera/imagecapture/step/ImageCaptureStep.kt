/*
 * Holds an image-capture step parsed by Gson, with camera, quality, gallery, image URL and
 * optional settings, and moves it through an Android Parcel. writeToParcel and the nested creator
 * share one field order: type, title, id, the two counted lists, the device position, quality, a
 * flagged gallery boolean, the URL and a flagged optional boolean. Any field added or moved must
 * change in both methods, or later reads pick up the wrong bytes.
 */
package com.melvizo.privomex.plugin.camera.imagecapture.step

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.step.PluginStep
import com.melvizo.privomex.plugin.camera.imagecapture.model.DevicePosition
import com.google.gson.annotations.SerializedName

data class ImageCaptureStep(
    @SerializedName("type")
    override val type: String,

    @SerializedName("title")
    override val title: String,

    @SerializedName("id")
    override val id: String,

    @SerializedName("links")
    override val links: List<StepLink>,

    @SerializedName("navigationItems")
    override val navigationItems: List<NavigationItem>,

    @SerializedName("devicePosition")
    val devicePosition: DevicePosition,

    @SerializedName("imageQuality")
    val imageQuality: Double,

    @SerializedName("showGalleryOption")
    val showGalleryOption: Boolean?,

    @SerializedName("imageURL")
    val imageURL: String?,

    @SerializedName("optional")
    val optional: Boolean?
) : PluginStep() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(type)
        writeString(title)
        // Here title comes before id, unlike in DocumentCaptureStep, and the creator reads them in
        // this same order.
        writeString(id)
        // Lists are written as their size followed by each element
        writeInt(links.size)
        links.forEach { writeParcelable(it, flags) }
        writeInt(navigationItems.size)
        navigationItems.forEach { writeParcelable(it, flags) }

        // The position is written inline by name, without the class header that writeParcelable
        // would add, so the creator reads it through DevicePosition.CREATOR directly instead of
        // readParcelable.
        devicePosition.writeToParcel(out, flags)
        writeDouble(imageQuality)

        // Optional booleans: a presence flag, then the value
        if (showGalleryOption == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (showGalleryOption) 1 else 0)
        }

        // writeString accepts null and readString gives null back, so imageURL needs no presence
        // flag.
        writeString(imageURL)

        if (optional == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (optional) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageCaptureStep> = ImageCaptureStepCreator()
    }

    class ImageCaptureStepCreator : Parcelable.Creator<ImageCaptureStep> {
        /**
         * Required strings and list elements are asserted with !!, so a null in those positions
         * throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            val type = readString()!!
            val title = readString()!!
            val id = readString()!!
            val linksSize = readInt()
            val links = ArrayList<StepLink>(linksSize)
            repeat(linksSize) {
                links.add(readParcelable<StepLink>(ImageCaptureStep::class.java.classLoader)!!)
            }
            val navigationItemsSize = readInt()
            val navigationItems = ArrayList<NavigationItem>(navigationItemsSize)
            repeat(navigationItemsSize) {
                navigationItems.add(readParcelable<NavigationItem>(ImageCaptureStep::class.java.classLoader)!!)
            }

            val devicePosition = DevicePosition.CREATOR.createFromParcel(this)
            val imageQuality = readDouble()

            // The first readInt is the presence flag, and a second int is read only when that flag
            // is non-zero. A null therefore consumes one int and a set value consumes two,
            // matching the writer. Reading 1 then 0 yields false.
            val showGalleryOption = if (readInt() == 0) null else readInt() != 0

            val imageURL = readString()

            val optional = if (readInt() == 0) null else readInt() != 0

            ImageCaptureStep(
                type = type,
                title = title,
                id = id,
                links = links,
                navigationItems = navigationItems,

                devicePosition = devicePosition,
                imageQuality = imageQuality,

                showGalleryOption = showGalleryOption,

                imageURL = imageURL,

                optional = optional
            )
        }

        override fun newArray(size: Int): Array<ImageCaptureStep?> {
            return arrayOfNulls(size)
        }
    }
}
