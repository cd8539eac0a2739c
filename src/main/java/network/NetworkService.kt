package network

import app.task.TaskRunner
import app.task.Task

/**
 * The task runner that runs the app's HTTP requests ([net.rentarex.BaseRequest] tasks):
 * HttpClientURLAsyncService over OkHttp, a plug-in's network service, or
 * InterceptedNetworkService, which passes each request through the interceptors first.
 */
interface NetworkService : TaskRunner {

    /** Runs the task and returns its parsed response. */
    suspend fun <T : Task, U> perform(task: T): U

    /** Runs the task and drops its response. */
    suspend fun <T : Task> performNoResponse(task: T)
}
