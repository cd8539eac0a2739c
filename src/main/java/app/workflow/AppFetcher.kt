package app.workflow

import com.melvizo.privomex.model.exception.WorkflowDownloadException
import camera.surface.CallbackAdapter
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.configuration.AppConfiguration
import flow.AppPackageSource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import net.rentarex.BaseRequest
import net.rentarex.HttpMethod

/**
 * Downloads an app configuration from the server a `mww://` deep link names
 * (GET {serverURL}/apps/{applicationId}, the link's authorization as bearer token) and makes the
 * running session of it, kept as the cached configuration. AppServiceApi's parameters carry, in
 * order, the server URL, the application id, the server id and the authorization.
 */
class AppFetcher(
    private val appPackage: AppPackageSource,
    private val signatureService: Any?,
    service: AppConfigurationLoader
) : AppServiceApi {

    @JvmField
    val appsRepository: AppConfigurationLoader = service

    override fun request(
        path: String,
        method: String,
        expectedStatusCode: Int?,
        jsonRequestBody: String,
        listener: (Result<AppServiceResponse>) -> Unit
    ) {
        val serverId = expectedStatusCode
        val request = BaseRequest<Any?, AppConfiguration>(
            path.trimEnd('/') + "/apps/" + method,
            HttpMethod.GET,
            null,
            mapOf("Authorization" to "Bearer $jsonRequestBody"),
            AppConfiguration::class.java,
            false
        )
        appsRepository.taskExecutor.observeResult<BaseRequest<Any?, AppConfiguration>, AppConfiguration>(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackAdapter(this, serverId, listener), { error ->
                listener(Result.failure(if (error is NullPointerException) WorkflowDownloadException() else error))
            })
    }
}
