/*
 * Holds a parsed app configuration together with an optional server id, serializable by Gson and
 * parcelable.
 */
package com.melvizo.privomex.model.configuration

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConfigurationCache(
    @SerializedName("configuration") val configuration: AppConfiguration,
    @SerializedName("serverId") val serverId: Int?
): Parcelable
