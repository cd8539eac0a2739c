package net.rentarex

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * A request that parses its own response; a null result leaves the body to Gson and the request's
 * responseType.
 */
interface Request {
    fun <T> parseResponse(code: Int, gson: Gson, body: ByteArray?, rawType: String?, type: Type?): T?
}
