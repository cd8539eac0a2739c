/*
 * Maps an upload response from JSON with Gson: a status code, a map of raw JSON elements, binary
 * URLs and an error message, all nullable. Only the nested BinaryUrl and its Method enum are
 * Parcelable; a BinaryUrl parcels as identifier, url, then the method name, e.g. "img1", its url,
 * "PUT".
 */
package com.melvizo.privomex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class UploadResponse(
        @SerializedName("status_code") @JvmField val statusCode: Int?,
        @SerializedName("response") @JvmField val response: Map<String, JsonElement>?,
        @SerializedName("binary_urls") @JvmField val binaryUrls: List<BinaryUrl>?,
        @SerializedName("errorMessage") @JvmField val errorMessage: String?) {

    class BinaryUrl(
            @SerializedName("identifier") val identifier: String,
            @SerializedName("url") val url: String,
            @SerializedName("method") val method: Method) : Parcelable {

        enum class Method : Parcelable {
            @SerializedName("PUT") PUT,
            @SerializedName("POST") POST;

            class MethodCreator : Parcelable.Creator<Method> {
                /**
                 * Reads one string and converts it with valueOf; an unknown name throws
                 * IllegalArgumentException.
                 */
                override fun createFromParcel(parcel: Parcel) = Method.valueOf(parcel.readString())

                override fun newArray(size: Int): Array<Method?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Method> = MethodCreator()
            }
        }

        class BinaryUrlCreator : Parcelable.Creator<BinaryUrl> {
            override fun createFromParcel(parcel: Parcel) = BinaryUrl(
                    parcel.readString(),
                    parcel.readString(),
                    Method.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<BinaryUrl?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(identifier)
            out.writeString(url)
            method.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BinaryUrl> = BinaryUrlCreator()
        }
    }
}
