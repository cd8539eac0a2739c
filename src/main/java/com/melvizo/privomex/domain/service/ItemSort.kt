/*
 * Describes one sort: the field to sort by and its direction, read by Gson from "order" and
 * "field" and passable between Android components as a Parcelable.
 */
package com.melvizo.privomex.domain.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class ItemSort(
    @SerializedName("order")val order: Order,
    @SerializedName("field") val field: String
) : Parcelable {
    @Parcelize
    enum class Order(val definition: String): Parcelable {
        @SerializedName("asc")
        ASCENDING(definition = "asc"),
        @SerializedName("desc")
        DESCENDING(definition = "desc")
    }
}
