package service

import android.content.Context
import com.google.gson.Gson
import interceptor.SessionResponseInterceptor
import net.interceptor.InterceptingNetworkService
import net.rentarex.BaseRequest
import net.rentarex.Request
import java.lang.reflect.Type

/**
 * The request as InterceptedNetworkService sends it: the same call, with the session-response
 * interceptors attached; the wrapped request still parses its own response when it knows how.
 */
class InterceptedRequest(
    context: Context,
    val request: BaseRequest<*, *>,
    override val interceptors: List<SessionResponseInterceptor>
) : BaseRequest<Any?, Any?>(
    request.url, request.method, request.body, request.headers, request.responseType, request.handleAuthentication
), InterceptingNetworkService, Request {

    override val tag: String = request.javaClass.simpleName

    override fun <T> parseResponse(code: Int, gson: Gson, body: ByteArray?, rawType: String?, type: Type?): T? =
        (request as? Request)?.parseResponse(code, gson, body, rawType, type)
}
