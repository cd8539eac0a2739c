package app.workflow

import m4.Task

class PerformCompletableContinuation2<T : Task>(
    private val service: InterceptedNetworkService,
    private val task: T
) {
    /**
     * Goes through performNoResponse, so interception and error handling still apply.
     */
    suspend operator fun invoke() {
        service.performNoResponse(task)
    }
}
