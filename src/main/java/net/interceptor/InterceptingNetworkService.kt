package net.interceptor

import interceptor.SessionResponseInterceptor

/** A request whose response body is shown to the session-response interceptors first. */
interface InterceptingNetworkService {
    val interceptors: List<SessionResponseInterceptor>
    val tag: String
}
