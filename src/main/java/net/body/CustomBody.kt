package net.body

import com.google.gson.Gson

/** A request body that makes its own bytes instead of being sent as JSON. */
interface CustomBody {
    val contentType: String

    fun createBody(gson: Gson): ByteArray
}
