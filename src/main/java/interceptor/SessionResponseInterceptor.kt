package interceptor

import com.google.gson.Gson

/** Reads the raw body of every non-empty response (a plug-in keeps what it needs of it, e.g. tokens). */
interface SessionResponseInterceptor {
    fun intercept(body: String, gson: Gson)
}
