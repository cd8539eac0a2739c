package interceptor

import app.container.AppDependencies
import io.reactivex.rxjava3.core.Observable
import net.rentarex.BaseRequest
import java.lang.ref.WeakReference

/**
 * A link of InterceptedNetworkService's chain: it may change each request before it is sent
 * (headers, URL...) and may answer a failed request in place of the error (a non-null result
 * stops the chain). The Java interceptors call the defaults through [DefaultImpls].
 */
@JvmDefaultWithoutCompatibility
interface UrlInterceptor {

    suspend fun <T, U> performInterception(request: BaseRequest<T, U>): BaseRequest<T, U> = request

    suspend fun <T, U> performExceptionInterception(e: Throwable, request: BaseRequest<T, U>): U? =
        DefaultImpls.performExceptionInterception(this, e, request)

    fun <T, U> intercept(request: BaseRequest<T, U>): Observable<BaseRequest<T, U>> = DefaultImpls.intercept(request)

    fun <T, U : Any> interceptException(exception: Throwable, request: BaseRequest<T, U>): Observable<U>? =
        DefaultImpls.interceptException(exception, request)

    fun inject(services: WeakReference<AppDependencies>) {}

    object DefaultImpls {
        /** The request unchanged. */
        @JvmStatic
        fun <T, U> intercept(request: BaseRequest<T, U>): Observable<BaseRequest<T, U>> = Observable.just(request)

        /** No answer in place of the error. */
        @JvmStatic
        fun <T, U : Any> interceptException(exception: Throwable, request: BaseRequest<T, U>): Observable<U>? = null

        /** No answer: the error goes on to the next interceptor. */
        @JvmStatic
        suspend fun <T, U> performExceptionInterception(interceptor: UrlInterceptor, e: Throwable, request: BaseRequest<T, U>): U? = null
    }
}
