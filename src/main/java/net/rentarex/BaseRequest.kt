/*
 * Describes one HTTP call as url, method, body, headers, an expected response type and an
 * authentication flag, usable as a Task. Copy methods build a new request rather than changing
 * this one, and subclasses override them to keep their own type. Equality and hashing use all six
 * fields.
 */
package net.rentarex

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import app.task.Task

/**
 * Base request describing an HTTP call. A null [responseType] means that no response is expected.
 */
open class BaseRequest<Body, Response> @JvmOverloads constructor(
    open val url: String,
    open val method: HttpMethod,
    open val body: Body,
    open var headers: Map<String, String>,
    open val responseType: Type? = object : TypeToken<Response>() {}.type,
    open var handleAuthentication: Boolean = true
) : Task {

    open fun shouldHaveNoResponse(): Boolean = responseType == null

    companion object {

        /**
         * Fixes Response to Void and passes a null responseType, so shouldHaveNoResponse returns
         * true.
         */
        @JvmOverloads
        fun <Body> create(
            url: String,
            method: HttpMethod,
            body: Body,
            headers: Map<String, String>,
            handleAuthentication: Boolean = true
        ): BaseRequest<Body, Void> =
            BaseRequest(url, method, body, headers, null, handleAuthentication)
    }

    // Combines the same six fields as equals, with a null body or responseType counting as 0, so
    // equal requests hash equally.
    override fun hashCode(): Int =
        31 * (31 * (31 * (31 * (31 * url.hashCode()
            + method.hashCode()) + (body?.hashCode() ?: 0))
            + headers.hashCode()) + (responseType?.hashCode() ?: 0)) + handleAuthentication.hashCode()

    override fun equals(other: Any?): Boolean {
        val request = other as? BaseRequest<*, *> ?: return false
        return request.url == url &&
                request.method == method &&
                request.body == body &&
                request.headers == headers &&
                request.responseType == responseType &&
                request.handleAuthentication == handleAuthentication
    }

    // Later keys win: {A=1} plus {A=2, B=3} gives {A=2, B=3}; this request's map is copied, not
    // changed.
    open fun appendingHeaders(headers: Map<String, String>): BaseRequest<Body, Response> =
        this.headers.toMutableMap().apply {
            putAll(headers)
        }.let { BaseRequest(url, method, body, it, responseType, handleAuthentication) }

    open fun changingBody(body: Body): BaseRequest<Body, Response> =
        BaseRequest(url, method, body, headers, responseType, handleAuthentication)

    open fun changingURL(url: String): BaseRequest<Body, Response> =
        BaseRequest(url, method, body, headers, responseType, handleAuthentication)
}
