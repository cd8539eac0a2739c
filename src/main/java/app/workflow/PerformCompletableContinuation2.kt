/*
 * This suspending wrapper sends its task through the service's performNoResponse.
 */
package app.workflow

import app.task.Task

class PerformCompletableContinuation2<T : Task>(
    private val service: InterceptedNetworkService,
    private val task: T
) {
    suspend operator fun invoke() {
        service.performNoResponse(task)
    }
}
