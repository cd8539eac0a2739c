/*
 * Keeps a set of named string answers and shows them one pair per line. It parcels them as a count
 * followed by key and value strings.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import upload.UploadableResult
import upload.UploadableValue

data class MapAnswerResult(
    val values: Map<String, String>
) : AnswerResult {

    /**
     * Never returns null: a missing key gives a value wrapping null.
     */
    override fun getComponent(component: String): UploadableResult? = UploadableValue(values[component])

    override val resultValue: String
        get() = values.map { (type, value) -> "$type: $value" }.joinToString("\n")
    override val uploadRepresentation: Any?
        get() = values

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(values.size)
        values.forEach { (type, value) ->
            out.writeString(type)
            out.writeString(value)
        }
    }

    class MapAnswerResultCreator : Parcelable.Creator<MapAnswerResult> {
        override fun createFromParcel(parcel: Parcel): MapAnswerResult {
            val size = parcel.readInt()
            val map = LinkedHashMap<String, String>(size)
            (0 until size).forEach { _ ->
                map[parcel.readString()] = parcel.readString()
            }
            return MapAnswerResult(map)
        }

        override fun newArray(size: Int): Array<MapAnswerResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<MapAnswerResult> by MapAnswerResultCreator()
}
