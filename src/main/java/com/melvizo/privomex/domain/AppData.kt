/*
 * Parcelable connection settings filled from a deep link, where serverId may be null.
 */
package com.melvizo.privomex.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppData(
    val serverURL: String,
    val applicationId: String,
    val serverId: Int?,
    val authorization: String
) : Parcelable
