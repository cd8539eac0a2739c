/*
 * Runs BaseRequest tasks over OkHttp and turns their responses into typed results or remapped
 * exceptions. The Task entry points cast the task and call the suspend perform with a ten-minute
 * deadline. enqueue and observeResult wrap that call in RxJava types by blocking inside the
 * callable. perform logs the request and executes it on the IO dispatcher. It then writes a file
 * download to disk, parses the body, or closes the response, logs the outcome and checks the
 * result with a Parcelable round trip.
 */
package app.workflow

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Parcelable
import app.http.log.RequestLogEntry
import app.http.log.ResponseLogEntry
import app.util.AppHelpers
import com.melvizo.privomex.model.exception.ServerException
import com.google.gson.Gson
import com.melvizo.privomex.model.exception.ApiResponseException
import com.melvizo.privomex.model.exception.HttpErrorException
import com.melvizo.privomex.model.exception.NetworkConnectionException
import files.FileHandler
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import logging.StepLogger
import net.rentarex.BaseRequest
import net.rentarex.FileRequest
import okhttp3.OkHttpClient
import network.NetworkService
import app.task.Task
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class HttpClientURLAsyncService(
    private val context: Context,
    private val client: OkHttpClient,
    private val fileHandler: FileHandler,
    private val gson: Gson
) : NetworkService {
    private val eventDispatcher = StepLogger.instance

    override fun <T : Task> canRun(task: T): Boolean {
        // Any other task makes perform throw AssertionError, so callers should check this first.
        return task is BaseRequest<*, *>
    }

    override suspend fun <T : Task, U> perform(task: T): U {
        val request = task as? BaseRequest<*, *> ?: throw AssertionError("HttpClient unable to perform task")
        return perform(request as BaseRequest<Any?, U>, 10, TimeUnit.MINUTES)
    }

    override suspend fun <T : Task> performNoResponse(task: T) {
        val request = task as? BaseRequest<*, *> ?: throw AssertionError("HttpClient unable to perform task")
        perform(request as BaseRequest<Any?, Any?>, 10, TimeUnit.MINUTES)
    }

    override fun <T : Task> enqueue(task: T): Completable {
        // runBlocking holds the subscribing thread until the request ends; the result is discarded
        // and a thrown exception becomes the Completable's error.
        return Completable.fromCallable { runBlocking { perform<T, Any?>(task) } }
    }

    override fun <T : Task, U : Any> observeResult(task: T): Single<U> {
        return Single.fromCallable { runBlocking { perform<T, U>(task) } }
    }

    // Round-trips a Parcelable result to make sure it is fully formatted
    fun <U> validateParcelable(result: U): U {
        if(result !is Parcelable) return result
        val clazz = result.javaClass
        try {
            // The result is copied through a Parcel and the copy is returned. A type that cannot
            // write and read itself back is reported as a 500 HttpErrorException.
            return AppHelpers.parcelCopy(result, clazz.classLoader) as U
        } catch(e: Exception) {
            throw HttpErrorException(500, "Type ${clazz.name} failed to be validated as a fully formatted Parcelable with exception ${e.message}")
        }
    }

    suspend fun <T, U> perform(request: BaseRequest<T, U>, duration: Long, unit: TimeUnit): U = try {
        val req = request.toOkHttpRequest(gson)
        eventDispatcher.log(RequestLogEntry(context, req, request.bodyAsString(gson)))
        val call = client.newCall(req)
        // One deadline covers the entire call rather than separate connect or read timeouts.
        call.timeout().deadline(duration, unit)
        val result = withContext(Dispatchers.IO) {
            call.execute()
        }
        // A null from toException is treated as success. Otherwise the exception is logged, thrown
        // and then remapped by the catch block.
        val exception = result.toException(gson)
        if(exception == null) {
            val body = if(request is FileRequest) {
                val name = request.filePath
                val body = result.body
                body?.let {
                    // For a FileRequest the result is the File itself. The whole body is read into
                    // memory and written to the file named by filePath, and a null body writes
                    // nothing.
                    fileHandler.getFile(name).apply {
                        writeBytes(it.bytes())
                    }
                }
            } else if(!request.shouldHaveNoResponse()) {
                parseBody(request, gson, result)
            } else {
                result.close()
                null
            }
            eventDispatcher.log(ResponseLogEntry(context, result, body?.let { it.toJsonBytes(gson).toString(Charsets.UTF_8) }))
            val validated = validateParcelable(body)
            // Each Parcelable element of a list result is also round-tripped. The copies are
            // discarded, so this only makes an element that fails to parcel throw, which the catch
            // block turns into a 500.
            if(validated is ArrayList<*>) {
                validated.mapNotNull { it as? Parcelable }.forEach {
                    AppHelpers.parcelCopy(it, it.javaClass.classLoader)
                }
            }
            validated as U
        } else {
            eventDispatcher.log(ResponseLogEntry(context, result, "Exception $exception"))
            throw exception
        }
    } catch(e: Exception) {
        // Only 401 and 403 are remapped. Any other exception that is not HttpErrorException,
        // ServerException, CancellationException or UnknownHostException becomes a 500.
        throw when(e) {
            is HttpErrorException -> {
                // Example: a 403 leaves as ApiResponseException carrying the response body, while
                // a 404 is rethrown unchanged.
                if(e.statusCode == 401 || e.statusCode == 403) {
                    ApiResponseException(e.responseBody)
                } else e
            }
            is ServerException -> e
            is CancellationException -> e
            is UnknownHostException -> {
                // Without a connectivity service the device is treated as connected
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                // The device counts as connected only if the active network has cellular, Wi-Fi or
                // Ethernet transport. No active network or no capabilities counts as disconnected.
                val isConnected = connectivityManager == null || connectivityManager.activeNetwork?.let {
                    val capabilities = connectivityManager.getNetworkCapabilities(it)

                    capabilities != null && (
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    )
                } ?: false
                // A failed host lookup while a network is present is rethrown as the original
                // UnknownHostException.
                if(!isConnected) {
                    NetworkConnectionException(context)
                } else e
            }
            else -> HttpErrorException(500, e.toString())
        }
    }

    override fun initialize(context: Context) = Unit

    override fun register(service: NetworkService) = Unit
}
