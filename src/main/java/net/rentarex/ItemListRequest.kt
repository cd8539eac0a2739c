package net.rentarex

import com.melvizo.privomex.model.exception.ServerException
import com.melvizo.privomex.model.step.Item
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Request to fetch an item list. The response is parsed from JSON.
 *
 * @param url the endpoint to get the data from.
 * @param method the HTTP method to use.
 * @param headers the headers to send with the request.
 */
class ItemListRequest(
    url: String,
    method: HttpMethod,
    headers: Map<String, String>,
    handleAuthentication: Boolean
) : BaseRequest<Any?, List<Item>>(
    url, method, null, headers, object : TypeToken<List<Item>>() {}.getType(),
    handleAuthentication
), Request {

    override fun <T> parseResponse(
        code: Int, gson: Gson, body: ByteArray?, rawType: String?, type: Type?
    ): T? {
        // The body must be present; a null body throws before any status check.
        val s = body!!.decodeToString()
        // Status 223 carries an error payload: it is parsed as ServerException, given the status
        // code and thrown. Any other code is parsed as the item list.
        if (code == 223) {
            throw gson.fromJson(s, ServerException::class.java)
                .copy(statusCode = code)
        } else {
            return gson.fromJson<List<Item>>(s, object : TypeToken<List<Item>>() {}.type) as T
        }
    }

    // Rebuilds an ItemListRequest so parseResponse still applies; the body stays null.
    override fun appendingHeaders(headers: Map<String, String>): BaseRequest<Any?, List<Item>> =
        ItemListRequest(
            url, method,
            this.headers.toMutableMap().apply { putAll(headers) },
            handleAuthentication
        )

    override fun changingURL(url: String): BaseRequest<Any?, List<Item>> =
        ItemListRequest(url, method, headers, handleAuthentication)
}
