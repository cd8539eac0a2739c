/*
 * Wraps a Gson JSON tree so its members can be looked up by name and passed between Android
 * components as a Parcelable. The parcel carries the whole tree as one JSON string, and the parcel
 * constructor parses that string back.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonElement
import upload.UploadableResult

class JsonResultComponent(private val element: JsonElement): UploadableResult, Parcelable {

    /**
     * Requires the element to be a JSON object. A missing key gives null, and a present one is
     * wrapped again so lookups can be chained.
     */
    override fun getComponent(component: String): UploadableResult? {
        return element.asJsonObject.get(component)?.let {
            JsonResultComponent(
                it
            )
        }
    }

    constructor(parcel: Parcel): this(Gson().fromJson(parcel.readString(), JsonElement::class.java))

    override fun describeContents(): Int {
        return 0
    }

    override val resultValue: String
        get() = element.asString
    override val uploadRepresentation: Any?
        get() = element

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(element))
    }

    class JsonResultCreator : Parcelable.Creator<JsonResultComponent> {
        override fun createFromParcel(parcel: Parcel): JsonResultComponent {
            return JsonResultComponent(parcel)
        }

        override fun newArray(size: Int): Array<JsonResultComponent?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<JsonResultComponent> by JsonResultCreator()
}
