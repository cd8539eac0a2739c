/*
 * Uploads a SessionPayload and reads the reply as UploadResponse, with parseResponse putting the
 * HTTP status code into the result. Its copy methods return UploadRequest so this parsing stays in
 * effect.
 */
package net.rentarex

import app.session.SessionPayload
import com.melvizo.privomex.model.UploadResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class UploadRequest(
    url: String,
    method: HttpMethod,
    body: SessionPayload?,
    headers: Map<String, String>,

    handleAuthentication: Boolean
) : BaseRequest<SessionPayload?, UploadResponse>(
    url, method, body, headers, object : TypeToken<UploadResponse>() {}.getType(),
    handleAuthentication
), Request {

    override fun <T> parseResponse(
        code: Int, gson: Gson, body: ByteArray?, rawType: String?, type: Type?
    ): T? {
        // Throws if body is null; Gson gives null for empty text, which yields an all-null
        // UploadResponse.
        val response = gson.fromJson(body!!.decodeToString(), UploadResponse::class.java)
            ?: return UploadResponse(null, null, null, null) as T
        // Drops whatever the JSON put in the first field and uses the HTTP code instead, e.g. 201.
        return UploadResponse(
            code,
            response.response,
            response.binaryUrls,
            response.errorMessage
        ) as T
    }

    // Later keys win over the existing headers, which are copied.
    override fun appendingHeaders(headers: Map<String, String>): BaseRequest<SessionPayload?, UploadResponse> =
        UploadRequest(
            url, method, body,
            this.headers.toMutableMap().apply { putAll(headers) },
            handleAuthentication
        )

    override fun changingBody(body: SessionPayload?): BaseRequest<SessionPayload?, UploadResponse> =
        UploadRequest(url, method, body, headers, handleAuthentication)

    override fun changingURL(url: String): BaseRequest<SessionPayload?, UploadResponse> =
        UploadRequest(url, method, body, headers, handleAuthentication)
}
