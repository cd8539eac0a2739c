package com.melvizo.privomex.domain.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import y8.b_2

@Parcelize
data class ItemSort(
    @b_2("order")val order: Order,
    @b_2("field") val field: String
) : Parcelable {
    @Parcelize
    enum class Order(val definition: String): Parcelable {
        @b_2("asc")
        ASCENDING(definition = "asc"),
        @b_2("desc")
        DESCENDING(definition = "desc")
    }
}
