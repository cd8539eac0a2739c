package com.melvizo.privomex.model.configuration

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BackgroundServiceInformation(
    @SerializedName("pluginId") val id: String,
    @SerializedName("properties") val properties: ByteArray
): Parcelable {
    /**
     * The stored bytes are decoded as UTF-8 text and parsed back into the JSON the configuration
     * gave (the plug-in reads the properties object).
     */
    internal fun loadProperties(gson: Gson): JsonElement = gson.fromJson(
        (String(properties, Charsets.UTF_8)), JsonElement::class.java
    )

    /**
     * The generated data-class equals compares ByteArray by reference, so contentEquals is used to
     * compare bytes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BackgroundServiceInformation

        if (id != other.id) return false
        if (!properties.contentEquals(other.properties)) return false

        return true
    }

    /**
     * This must agree with equals, so the bytes go through contentHashCode.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + properties.contentHashCode()
        return result
    }
}
