/*
 * Describes a step that shows a PDF with an overlay placed on one page, read from JSON by Gson and
 * passed between Android components as a Parcel. The shared step fields are written first and the
 * PDF-specific ones after, and PdfOverlayStepCreator must read them back in that exact order. The
 * overlay position arrives as one comma-separated string and is parsed only when coordinates is
 * read. equals, hashCode and toString are written out by hand over the same nine constructor
 * properties.
 */
package com.melvizo.privomex.model.step

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.google.gson.annotations.SerializedName

data class PdfOverlayStep(
        @SerializedName("id") override val id: String,
        @SerializedName("title") override val title: String,
        @SerializedName("links") override val links: List<StepLink>,
        @SerializedName("navigationItems") override val navigationItems: List<NavigationItem>,
        @SerializedName("pdfURL") val pdfUrl: String,
        @SerializedName("overlay") val overlay: String,
        @SerializedName("overlayPage") val overlayPage: Int,
        @SerializedName("overlayCoordinates") val overlayCoordinates: String,
        @SerializedName("sharingEnabled") val sharingEnabled: Boolean?) : Step() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PdfOverlayStep> = PdfOverlayStepCreator()
    }

    class Coordinates(val offsetX: Float, val offsetY: Float, val width: Float, val height: Float)

    /**
     * Parsed again on every access: "10,20,100,50" gives offsetX 10, offsetY 20, width 100 and
     * height 50. Parts past the fourth are ignored, missing parts stay 0, and a part that is not a
     * number makes toFloat throw NumberFormatException.
     */
    val coordinates: PdfOverlayStep.Coordinates
        get() {
            val coordinatesArray = overlayCoordinates.split(",").toTypedArray()
            var offsetX: Float = 0f
            var offsetY: Float = 0f
            var width: Float = 0f
            var height: Float = 0f
            coordinatesArray.forEachIndexed { index, stringValue ->
                when (index) {
                    0 -> offsetX = stringValue.toFloat()
                    1 -> offsetY = stringValue.toFloat()
                    2 -> width = stringValue.toFloat()
                    3 -> height = stringValue.toFloat()
                }
            }
            return Coordinates(offsetX, offsetY, width, height)
        }

    class PdfOverlayStepCreator : Parcelable.Creator<PdfOverlayStep> {
        override fun createFromParcel(parcel: Parcel): PdfOverlayStep {
            val id = parcel.readString()!!
            val title = parcel.readString()!!
            val linkCount = parcel.readInt()
            val links = ArrayList<StepLink>(linkCount)
            repeat(linkCount) {
                links.add(parcel.readParcelable<StepLink>(PdfOverlayStep::class.java.classLoader)!!)
            }
            val navigationItemCount = parcel.readInt()
            val navigationItems = ArrayList<NavigationItem>(navigationItemCount)
            repeat(navigationItemCount) {
                // Items carry no class name in the parcel because writeToParcel writes each one
                // directly, so NavigationItem's own creator reads them.
                navigationItems.add(parcelableCreator<NavigationItem>().createFromParcel(parcel))
            }
            // The last argument mirrors the marker scheme in writeToParcel: the second readInt
            // runs only after a non-zero marker, so null uses one int and a value uses two; for
            // example 1 then 1 decodes to true.
            return PdfOverlayStep(
                    id,
                    title,
                    links,
                    navigationItems,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PdfOverlayStep?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeInt(links.size)
        for (link in links) {
            parcel.writeParcelable(link, flags)
        }
        parcel.writeInt(navigationItems.size)
        for (navigationItem in navigationItems) {
            navigationItem.writeToParcel(parcel, flags)
        }
        parcel.writeString(pdfUrl)
        parcel.writeString(overlay)
        parcel.writeInt(overlayPage)
        parcel.writeString(overlayCoordinates)
        // A leading 0 marks a missing value; otherwise a 1 is followed by the flag itself.
        if (sharingEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (sharingEnabled) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all nine constructor properties by value; links and navigationItems use list
     * equality, so element order matters and each element's equals decides. coordinates is derived
     * and not compared.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is PdfOverlayStep) return false
        if (id != obj.id) return false
        if (title != obj.title) return false
        if (links != obj.links) return false
        if (navigationItems != obj.navigationItems) return false
        if (pdfUrl != obj.pdfUrl) return false
        if (overlay != obj.overlay) return false
        if (overlayPage != obj.overlayPage) return false
        if (overlayCoordinates != obj.overlayCoordinates) return false
        if (sharingEnabled != obj.sharingEnabled) return false
        return true
    }

    /**
     * Folds the fields in the same order as equals with the multiplier 31, counting a null
     * sharingEnabled as 0, so steps that are equal always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + links.hashCode()
        result = 31 * result + navigationItems.hashCode()
        result = 31 * result + pdfUrl.hashCode()
        result = 31 * result + overlay.hashCode()
        result = 31 * result + overlayPage.hashCode()
        result = 31 * result + overlayCoordinates.hashCode()
        result = 31 * result + (sharingEnabled?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the raw overlayCoordinates string, not the parsed coordinates.
     */
    override fun toString(): String {
        return "PdfOverlayStep(id=$id, title=$title, links=$links, navigationItems=$navigationItems, pdfUrl=$pdfUrl, overlay=$overlay, overlayPage=$overlayPage, overlayCoordinates=$overlayCoordinates, sharingEnabled=$sharingEnabled)"
    }
}
