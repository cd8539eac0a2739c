package com.melvizo.privomex.model.step

import com.google.gson.annotations.SerializedName

/**
 * A search suggestion of a network list, as the suggestions URL returns it.
 */
data class Suggestion(
    @SerializedName("id") val id: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("sectionName") val sectionName: String?,
    @SerializedName("materialIconName") val materialIconName: String?
)
