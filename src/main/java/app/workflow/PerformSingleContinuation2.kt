/*
 * Holds a service and a task; execute suspends while the service performs that task and returns
 * its result.
 */
package app.workflow

import app.task.Task

internal class PerformSingleContinuation2(
    private val service: InterceptedNetworkService,
    private val request: Task
) {

    suspend fun execute(): Any? = service.perform(request)

}
