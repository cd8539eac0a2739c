/*
 * A chosen list entry with its identifier and display text. Gson names the fields id and text, and
 * the parcel holds them as two strings.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import upload.UploadableResult
import com.google.gson.annotations.SerializedName

data class ListSelectedItem(@SerializedName("id") val identifier: String, @SerializedName("text") val text: String) :
    AnswerResult {
    override fun getComponent(component: String): UploadableResult? = null

    /**
     * Only the identifier is reported as the value, while the text stays part of the upload
     * representation.
     */
    override val resultValue: String
        get() = identifier
    override val uploadRepresentation: Any?
        get() = this

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(identifier)
        out.writeString(text)
    }

    class ListSelectedItemCreator : Parcelable.Creator<ListSelectedItem> {
        override fun createFromParcel(parcel: Parcel): ListSelectedItem {
            // Reads identifier then text, the order writeToParcel writes them.
            return ListSelectedItem(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ListSelectedItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<ListSelectedItem> by ListSelectedItemCreator()
}
