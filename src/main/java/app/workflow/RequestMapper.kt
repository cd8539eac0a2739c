/*
 * Converts between request objects and OkHttp, then turns responses back into results or
 * exceptions. toOkHttpRequest builds the URL through parseEndpoint and the body through
 * toRequestBody, which falls back to toJsonBytes for plain objects. Responses go either to
 * toException, which returns null for 2xx, or to parseBody, which reads the body once and hands it
 * to interceptors, then to custom parsing, then to Gson. bodyAsString mirrors toRequestBody's
 * branches but produces text.
 */
package app.workflow

import com.melvizo.privomex.model.exception.ServerException
import com.google.gson.Gson
import com.google.gson.JsonIOException
import logging.StepLogger
import net.body.CustomBody
import net.body.FileBody
import net.rentarex.Request as ResponseParsingRequest
import com.melvizo.privomex.model.exception.HttpErrorException
import net.interceptor.InterceptingNetworkService
import net.rentarex.BaseRequest
import net.rentarex.HttpMethod
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.io.StringWriter

fun <T, U> BaseRequest<T, U>.toOkHttpRequest(gson: Gson): Request {
    val requestBuilder = Request.Builder()
    requestBuilder.url(parseEndpoint(url))
    requestBuilder.apply {
        // GET and HEAD get no body. The other methods always get one, which is an empty byte body
        // when the request has none.
        when(method) {
            HttpMethod.GET -> method("GET", null)
            HttpMethod.POST -> method("POST", toRequestBody(gson))
            HttpMethod.PUT -> method("PUT", toRequestBody(gson))
            HttpMethod.DELETE -> method("DELETE", toRequestBody(gson))
            HttpMethod.PATCH -> method("PATCH", toRequestBody(gson))
            HttpMethod.HEAD -> method("HEAD", null)
        }
    }
    // addHeader appends, so a header name already present is kept alongside the new value rather
    // than replaced.
    headers.forEach { (k, v) -> requestBuilder.addHeader(k,v) }
    return requestBuilder.build()
}

/**
 * Returns null for 2xx without touching the body. Otherwise the body is consumed here, so it
 * cannot be read again afterwards.
 */
fun Response.toException(gson: Gson): Exception? {
    if (code in 200..299) return null
    var exception: Exception = HttpErrorException(code, message)
    val bodyString = body?.string()
    if (bodyString != null) {
        try {
            val serverException = gson.fromJson(bodyString, ServerException::class.java)
            // Any body that fails to map to ServerException, including one where the copy step
            // fails, leaves the plain HttpErrorException in place.
            exception = serverException.copy(serverException.title, statusCode = code)
        } catch (e: Exception) { /* Not a server error payload, keep the HTTP error */ }
        val serverError = if (exception is ServerException) {
            exception.serverError ?: exception.serverMessage ?: message
        } else {
            message
        }
        // The server text is used only for 401. For example, a 401 whose payload has serverError
        // "expired" becomes HttpErrorException(401, "expired"), while other codes return the
        // ServerException as parsed.
        return if (code == 401) HttpErrorException(code, serverError) else exception
    }
    return exception
}

/**
 * A FileBody streams from its file, and a CustomBody supplies its own bytes. Any other object
 * becomes UTF-8 JSON. A null body yields an empty body with no media type.
 */
fun <T, U> BaseRequest<T, U>.toRequestBody(gson: Gson): RequestBody = body?.let {
    when(it) {
        is FileBody -> it.file.asRequestBody(it.contentType?.toMediaTypeOrNull())
        is CustomBody -> it.createBody(gson).toRequestBody(it.contentType.toMediaTypeOrNull())
        else -> it.toJsonBytes(gson).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }
} ?: ByteArray(0).toRequestBody()

/**
 * Returns null when there is no response body or the request has no responseType.
 */
fun <T, U> parseBody(request: BaseRequest<T, U>, gson: Gson, response: Response): U? {
    return response.body?.let { body ->
        // The body is read once and shared by the interceptors, custom parsing and Gson
        val bytes = body.bytes()
        val string = String(bytes)
        // Interceptors run only for non-empty text and only when the request also implements
        // InterceptingNetworkService. Their return values are not used.
        if (string.isNotEmpty() && request is InterceptingNetworkService) {
            request.interceptors.forEach {
                StepLogger.d(request.tag, "Intercepting response on ${it::class.java.name}")
                it.intercept(string, gson)
            }
        }
        request.responseType?.let {
            if (request is ResponseParsingRequest) {
                // A non-null custom result returns immediately. A null result falls through to
                // Gson.
                request.parseResponse<U>(response.code, gson, bytes, body.contentType()?.toString(), it)?.let { return@parseBody it }
            }
            return gson.fromJson<U>(string, it)
        }
    }
}

fun <T, U> BaseRequest<T, U>.bodyAsString(gson: Gson): String? {
    return body?.let {
        when(it) {
            is FileBody -> "< file>"
            is CustomBody -> String(it.createBody(gson))
            else -> String(it.toJsonBytes(gson))
        }
    }
}

fun Any.toJsonBytes(gson: Gson): ByteArray {
    // Uses the runtime class, so fields declared on subclasses are serialized too.
    val type = this::class.java
    val stringWriter = StringWriter()
    try {
        gson.toJson(this, type, gson.newJsonWriter(stringWriter))
    } catch (e: IOException) {
        // Rethrown as Gson's unchecked JsonIOException so callers need not handle IOException.
        throw JsonIOException(e)
    }
    return stringWriter.toString().toByteArray()
}


private fun parseEndpoint(url: String): HttpUrl {
    val correctedUrl = if (url.startsWith("ws:", true)) {
        "http:" + url.substring(3)
    }
    else if (url.startsWith("wss:", true)) {
        "https:" + url.substring(4)
    }
    else url
    return correctedUrl.toHttpUrl()
}
