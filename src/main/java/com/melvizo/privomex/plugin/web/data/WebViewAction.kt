/*
 * Holds a web action (target URL, HTTP method and icon name) that Gson fills from the named JSON
 * keys and that can travel in an Android Parcel. writeToParcel writes three strings in a fixed
 * order, and ParcelCreator reads them back in that same order, rebuilding the method from its enum
 * name.
 */
package com.melvizo.privomex.plugin.web.data

import android.os.Parcel
import android.os.Parcelable
import net.rentarex.HttpMethod
import com.google.gson.annotations.SerializedName

data class WebViewAction(
    @SerializedName("url")
    val url: String,
    @SerializedName("method")
    val method: HttpMethod,
    @SerializedName("materialIconName")
    val materialIconName: String
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(method.name)
        out.writeString(materialIconName)
    }
    class ParcelCreator: Parcelable.Creator<WebViewAction> {
        override fun createFromParcel(parcel: Parcel): WebViewAction =
            WebViewAction(
                parcel.readString()!!,
                HttpMethod.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )

        override fun newArray(size: Int): Array<WebViewAction?> = arrayOfNulls(size)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<WebViewAction> = ParcelCreator()
    }
}
