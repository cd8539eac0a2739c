/*
 * Describes one captured media file by id, path, MIME type and optional data. It offers the file
 * both as a one-element file list and as a file URI found under its own id.
 */
package com.melvizo.privomex.model.result

import android.os.Parcel
import android.os.Parcelable
import upload.UploadableResult
import upload.UploadableValue

data class MediaCaptureAnswerResult(
    val fileId: String,
    val file: String,
    val mimeType: String,
    val data: String? = null
) : FileAnswerResult {

    override val files: List<FileInformation>
        get() = listOf(FileInformation(fileId, file, mimeType, data))

    /**
     * Only the component named exactly like fileId resolves, and every other name gives null.
     */
    override fun getComponent(component: String): UploadableResult? =
        if (component == fileId) UploadableValue("file://$file") else null

    override val resultValue: String
        get() = "file://$file"
    override val uploadRepresentation: Any?
        get() = null

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return resultValue
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fileId)
        out.writeString(file)
        out.writeString(mimeType)
        // data may be null, which writeString and readString carry through, so all four fields
        // round-trip in this order.
        out.writeString(data)
    }

    class MediaCaptureAnswerResultCreator : Parcelable.Creator<MediaCaptureAnswerResult> {
        override fun createFromParcel(parcel: Parcel): MediaCaptureAnswerResult {
            return MediaCaptureAnswerResult(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MediaCaptureAnswerResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<MediaCaptureAnswerResult> by MediaCaptureAnswerResultCreator()
}
