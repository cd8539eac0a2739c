/*
 * Describes one grid tile as Gson-mapped nullable fields and carries it across Android parcels.
 * The companion's empty instance has every field null, so isEmpty is true for it, while
 * canPerformAction decides whether the tile has a usable action. writeToParcel and Creator must
 * agree on field order, with size and platform each preceded by a presence flag and written by
 * their own enum parcel code.
 */
package io.privomex.plugin.golfireland.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class GridItem(
    @SerializedName("id") val id: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("detailText") val detailText: String?,
    @SerializedName("imageURL") val imageURL: String?,
    @SerializedName("size") val size: ItemSize?,
    @SerializedName("actionURL") val actionURL: String?,
    @SerializedName("actionMaterialIconName") val actionMaterialIconName: String?,
    @SerializedName("actionMethod") val actionMethod: String?,
    @SerializedName("platform") val platform: GridPlatform?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GridItem> = Creator()

        val empty = GridItem(null, null, null, null, null, null, null, null, null, null)
    }

    /**
     * Only id is compared with null, while the three text fields also treat "" as missing; for
     * example, id "" with every other field null still gives false.
     */
    fun isEmpty() = detailText.isNullOrEmpty() && text.isNullOrEmpty() && imageURL.isNullOrEmpty() && id == null

    /**
     * True only when actionURL, actionMaterialIconName and actionMethod are all non-null and
     * non-empty, so a single blank field disables the action.
     */
    val canPerformAction: Boolean
        get() = actionURL.isNullOrEmpty().not() && actionMaterialIconName.isNullOrEmpty().not() && actionMethod.isNullOrEmpty().not()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(type)
        out.writeString(text)
        out.writeString(detailText)
        out.writeString(imageURL)
        // A 0/1 flag precedes each nullable enum so that createFromParcel knows whether an enum
        // name follows; reading back in any other order shifts every later field.
        if (size == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            size.writeToParcel(out, flags)
        }
        out.writeString(actionURL)
        out.writeString(actionMaterialIconName)
        out.writeString(actionMethod)
        if (platform == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            platform.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<GridItem> {
        override fun createFromParcel(parcel: Parcel): GridItem {
            return GridItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else ItemSize.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else GridPlatform.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GridItem?> {
            return arrayOfNulls(size)
        }
    }
}
