/*
 * Wraps another NetworkService so that each BaseRequest task first passes through an ordered list
 * of URL interceptors and is then wrapped for the session-response interceptors before it reaches
 * the delegate. When the delegate throws, the same interceptors can turn the error into a result
 * or into a different failure. An ApiResponseException that remains on a task that handles
 * authentication clears the stored token and calls authCallback before it is rethrown.
 */
package app.workflow

import android.content.Context
import app.auth.AuthPreferences
import app.container.AppDependencies
import com.melvizo.privomex.model.exception.ApiResponseException
import interceptor.SessionResponseInterceptor
import interceptor.UrlInterceptor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import service.InterceptedRequest
import network.NetworkService
import app.task.Task
import net.rentarex.BaseRequest
import net.rentarex.FileRequest
import logging.StepLogger
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InterceptedNetworkService(
    private val context: Context,
    var delegate: NetworkService,
    private val interceptors: List<UrlInterceptor>,
    private val chainInterceptors: List<SessionResponseInterceptor>,
    private val settings: AuthPreferences
) : NetworkService {

    /**
     * This is called on the main dispatcher after the auth token has been cleared. The default
     * does nothing until a caller assigns a handler.
     */
    var authCallback: (Task) -> Unit = {}

    override suspend fun <T : Task, U> perform(task: T): U {
        // Tasks that are not a BaseRequest skip both interception and auth handling, and their
        // exceptions propagate unchanged.
        val baseTask = task as? BaseRequest<*, *> ?: return delegate.perform(task)
        return try {
            delegate.perform(prepareTask(baseTask))
        } catch (t: Exception) {
            // A RuntimeException is unwrapped to its cause when it has one, so a wrapped
            // IOException reaches the interceptors as the IOException itself.
            val baseException = if (t is RuntimeException) t.cause ?: t else t
            val intercepted = handleException(baseException, baseTask)
            // This picks the error to rethrow: an interceptor's failure (unwrapped the same way),
            // or else the original error. After an interceptor success this still yields the
            // original error, but the next line returns first.
            val exception = (intercepted?.exceptionOrNull() as? RuntimeException)?.cause
                ?: intercepted?.exceptionOrNull()
                ?: baseException
            // A value produced by an interceptor replaces the delegate's result through an
            // unchecked cast to U.
            intercepted?.getOrNull()?.let { return it as U }
            validateException(exception, baseTask)
            throw exception
        }
    }

    override suspend fun <T : Task> performNoResponse(task: T) {
        val baseTask = task as? BaseRequest<*, *> ?: return delegate.performNoResponse(task)
        try {
            delegate.performNoResponse(prepareTask(baseTask))
        } catch (t: Exception) {
            val baseException = if (t is RuntimeException) t.cause ?: t else t
            val intercepted = handleException(baseException, baseTask)
            val exception = (intercepted?.exceptionOrNull() as? RuntimeException)?.cause
                ?: intercepted?.exceptionOrNull()
                ?: baseException
            // There is no result to return, so a successful interception just swallows the error.
            if (intercepted?.isSuccess == true) return
            // A NullPointerException is swallowed without reaching the auth check.
            if (exception is NullPointerException) return
            validateException(exception, baseTask)
            throw exception
        }
    }

    private suspend fun handleException(e: Throwable, task: BaseRequest<*, *>): Result<Any>? {
        // Pass this exception through the interception chain.
        // If an interceptor returns null from the exception interception action,
        // the error event is passed on to the next interceptor; the first result
        // or failure stops the propagation.
        // Ordering of interceptors is important here.
        interceptors.forEach {
            StepLogger.log(StepLogger.instance, context, "Intercepting error on ${it.javaClass.name}")
            val intercepted: Result<Any>? = try {
                it.performExceptionInterception(e, task)?.let { value -> Result.success(value) }
            } catch (ex: Exception) {
                Result.failure(ex)
            }
            if (intercepted != null) return intercepted
        }
        return null
    }



    private suspend fun prepareTask(task: BaseRequest<*, *>): BaseRequest<*, *> {
        // Pass this request through the interception chain.
        // Interceptors are free to edit the request data and pass it up the chain
        var request = task
        interceptors.forEach {
            StepLogger.log(StepLogger.instance, context, "Intercepting task on ${it.javaClass.name}")
            val newRequest = it.performInterception(request)
            request = newRequest
        }
        // File requests go to the delegate as the interceptors left them. Any other request is
        // wrapped together with the session-response interceptors.
        val plainTask = request as? FileRequest<*> ?: InterceptedRequest(context, request, chainInterceptors)
        return plainTask
    }

    override fun register(service: NetworkService) {

    }

    override fun <T : Task> canRun(task: T): Boolean = delegate.canRun(task)

    override fun initialize(context: Context) {

    }

    override fun <T : Task, U : Any> observeResult(task: T): Single<U> {
        return Single.fromCallable(
            TaskCallable(this, task)
        )
    }

    override fun <T : Task> enqueue(task: T): Completable {
        return Completable.fromCallable(
            EmailChooserTask(
                this,
                task,
                1
            )
        )
    }

    /**
     * The scope goes to the delegate and to each URL interceptor. The session-response
     * interceptors receive none here.
     */
    override fun inject(scope: WeakReference<AppDependencies>) {
        delegate.inject(scope)
        interceptors.forEach { it.inject(scope) }
    }

    private suspend fun validateException(t: Throwable, task: BaseRequest<*, *>) {
        // Only API response errors on tasks that opt into authentication handling trigger this
        // path. Callers rethrow every other error untouched.
        if (t is ApiResponseException && task.handleAuthentication) {
            settings.clearAuthToken()
            withContext(Dispatchers.Main) {
                authCallback(task)
            }
        }
    }
}
