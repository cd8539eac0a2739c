package app.task

import kotlinx.coroutines.suspendCancellableCoroutine
import net.rentarex.BaseRequest

/**
 * Runs the request through the service container and suspends until its response is there; a
 * failure is thrown.
 */
suspend fun <T, U> CompositeTaskExecutor.execute(request: BaseRequest<T, U>): U =
    suspendCancellableCoroutine { continuation ->
        val subscription = observeResult<BaseRequest<T, U>, U>(request).subscribe(
            { continuation.resumeWith(Result.success(it)) },
            { continuation.resumeWith(Result.failure(it)) }
        )
        continuation.invokeOnCancellation { subscription.dispose() }
    }
