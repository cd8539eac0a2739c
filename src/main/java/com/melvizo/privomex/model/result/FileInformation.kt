/*
 * Describes one file by identifier, path and MIME type, with optional data. Parcelize generates
 * its parcel code.
 */
package com.melvizo.privomex.model.result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FileInformation(
    val identifier: String,
    val filePath: String,
    val mimeType: String,
    val data: String? = null
) : Parcelable {
    /**
     * Combines all four fields with the multiply-by-31 scheme, counting null data as 0.
     */
    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + filePath.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }
}
