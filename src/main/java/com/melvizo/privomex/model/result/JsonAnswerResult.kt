/*
 * Holds an answer made of named JsonResultComponent values. Upload hands over the map as is,
 * display prints each name with its component's upload value, and components are looked up by
 * name. It is parcelled as a count followed by name-and-component pairs.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import upload.UploadableResult

class JsonAnswerResult(
    val values: Map<String, JsonResultComponent>
): AnswerResult {

    override val resultValue: String
        get() {
            // Relies on the map's toString, so components a and b with upload values 1 and 2 show
            // as {a=1, b=2}, in the map's own iteration order.
            return values.mapValues { it.value.uploadRepresentation }.toString()
        }

    override val uploadRepresentation: Any
        get() {
            return values
        }

    override fun getComponent(component: String): UploadableResult? {
        return values[component]
    }

    fun getComponentValue(component: String): String? {
        // Returns null when no component has that name or when the component's display value is
        // null.
        return getComponent(component)?.resultValue
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonAnswerResult> = JsonAnswerResultCreator()
    }

    class JsonAnswerResultCreator : Parcelable.Creator<JsonAnswerResult> {
        override fun createFromParcel(p0: Parcel): JsonAnswerResult {
            val size = p0.readInt()
            // mutableMapOf keeps insertion order, so the parcelled order of components is
            // restored. A repeated name would keep the later component.
            val components = mutableMapOf<String, JsonResultComponent>()
            for (index in 0 until size) {
                components[p0.readString()!!] = p0.readParcelable(JsonAnswerResult::class.java.classLoader)!!
            }
            return JsonAnswerResult(
                values = components,
            )
        }

        override fun newArray(size: Int): Array<JsonAnswerResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(values.size)
        for ((key, value) in values) {
            out.writeString(key)
            out.writeParcelable(value, flags)
        }
    }
}
