/*
 * Defines a GET request for form items that is treated as an immutable value. The header, URL and
 * body changers each return a modified data-class copy. parseResponse accepts either a JSON array
 * or a single object and always returns a list.
 */
package com.melvizo.privomex.plugin.forms.item

import com.melvizo.privomex.plugin.forms.model.FormItem
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import net.rentarex.Request as ConfigurableRequest
import net.rentarex.BaseRequest
import net.rentarex.HttpMethod
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

public data class FetchFormsItemTask(
  override val url: String,
  override var headers: Map<String, String> = mapOf(),
  override var handleAuthentication: Boolean = true
): BaseRequest<Void?, List<FormItem>>(
      method = HttpMethod.GET,
      url = url,
      body = null,
      headers = headers,
      responseType = object : TypeToken<List<FormItem>>() {}.type,
      handleAuthentication = handleAuthentication
  ), ConfigurableRequest{

  override fun appendingHeaders(headers: Map<String, String>): FetchFormsItemTask {
    // LinkedHashMap keeps the insertion order. On a duplicate key, the value passed in here
    // overrides the existing header.
    val newHash = LinkedHashMap(this.headers)
    newHash.putAll(headers)
    return copy(headers = newHash)
  }

  override fun <T : Any?> parseResponse(code: Int, gson: Gson, body: ByteArray?, contentType: String?, type: Type?): T? {
    // A missing body is treated as no items rather than as an error.
    if (body == null) {
      return emptyList<FormItem>() as? T
    }

    val bodyString = String(body)
    val item = gson.fromJson(bodyString, JsonElement::class.java)
    if (item == null) {
      return emptyList<FormItem>() as? T
    }
    if (item is JsonArray) {
      // The array branch parses with FormItemListTypeToken, ignoring the type parameter.
      return gson.fromJson<T>(bodyString, FormItemListTypeToken().type) ?: emptyList<FormItem>() as? T
    }

    // A single object is wrapped in a one-item list so callers handle just one shape.
    return gson.fromJson(bodyString, FormItem::class.java)?.let {
      listOf(it) as T
    } ?: emptyList<FormItem>() as T
  }

  override fun changingBody(body: Void?): FetchFormsItemTask {
    // The request never has a body, so an unchanged copy is returned.
    return copy()
  }

  override fun changingURL(url: String): FetchFormsItemTask {
    return copy(url = url)
  }
}
