/*
 * Holds the parsed login step, filled by Gson through the SerializedName keys and passed between
 * Android components as a Parcelable. writeToParcel and ParcelCreator must keep the same order:
 * three strings, then links and navigationItems each as a count followed by their items, then
 * imageURL and text, then loginItemList the same way. Any field added to one side must be added to
 * the other at the same position, or every later read is shifted.
 */
package com.melvizo.privomex.plugin.app_auth.login.dto

import android.os.Parcel
import android.os.Parcelable
import com.melvizo.privomex.model.configuration.NavigationItem
import com.melvizo.privomex.model.configuration.StepLink
import com.melvizo.privomex.model.step.PluginStep
import com.melvizo.privomex.plugin.app_auth.LoginItem
import com.google.gson.annotations.SerializedName

data class LoginStepDto (
    @SerializedName("id") override val id: String, // string
    @SerializedName("type") override val type: String, // string
    @SerializedName("title") override val title: String, // string
    @SerializedName("links") override val links: List<StepLink>,
    @SerializedName("navigationItems") override val navigationItems: List<NavigationItem>,
    @SerializedName("imageURL") val imageURL: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("items") val loginItemList: List<LoginItem>,
) : PluginStep() {

    class ParcelCreator : Parcelable.Creator<LoginStepDto> {
        override fun createFromParcel(parcel: Parcel): LoginStepDto {
            // id, type and title must be non-null in the parcel. A null here fails with a
            // NullPointerException.
            val id = parcel.readString()!!
            val type = parcel.readString()!!
            val title = parcel.readString()!!
            // MutableList(n) reads exactly n items, so the count written by writeInt must come
            // first. A count of 0 gives an empty list.
            val links = MutableList(parcel.readInt()) {
                // The class loader of LoginStepDto is used to resolve each item's Parcelable
                // class.
                parcel.readParcelable<StepLink>(LoginStepDto::class.java.classLoader)
            } as List<StepLink>
            val navigationItems = MutableList(parcel.readInt()) {
                parcel.readParcelable<NavigationItem>(LoginStepDto::class.java.classLoader)
            } as List<NavigationItem>
            // imageURL and text are read without !!, so a null written for them comes back as
            // null.
            val imageURL = parcel.readString()
            val text = parcel.readString()
            val loginItemList = MutableList(parcel.readInt()) {
                parcel.readParcelable<LoginItem>(LoginStepDto::class.java.classLoader)
            } as List<LoginItem>

            return LoginStepDto(id, type, title, links, navigationItems, imageURL, text, loginItemList)
        }

        override fun newArray(size: Int): Array<LoginStepDto?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<LoginStepDto> = ParcelCreator()
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(type)
        writeString(title)
        // For example, two links write 2 and then both parcelables, which is what createFromParcel
        // expects to read.
        writeInt(links.size)
        for (link in links) {
            writeParcelable(link, flags)
        }
        writeInt(navigationItems.size)
        for (navigationItem in navigationItems) {
            writeParcelable(navigationItem, flags)
        }
        writeString(imageURL)
        writeString(text)
        writeInt(loginItemList.size)
        for (loginItem in loginItemList) {
            writeParcelable(loginItem, flags)
        }
    }
}
