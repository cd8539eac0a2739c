package network

import android.content.Context
import app.task.TaskRunner
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import m4.Task

/**
 * The task runner that runs the app's HTTP requests ([net.rentarex.BaseRequest] tasks):
 * HttpClientURLAsyncService over OkHttp, a plug-in's network service, or
 * InterceptedNetworkService, which passes each request through the interceptors first.
 */
interface NetworkService : TaskRunner {

    override fun <T : Task> canRun(task: T): Boolean

    /** Runs the task and returns its parsed response. */
    suspend fun <T : Task, U> perform(task: T): U

    /** Runs the task and drops its response. */
    suspend fun <T : Task> performNoResponse(task: T)

    override fun <T : Task, U : Any> observeResult(task: T): Single<U>

    override fun <T : Task> enqueue(task: T): Completable

    override fun initialize(context: Context)

    override fun register(service: NetworkService)
}
