package app.workflow

import net.model.NetworkRequest

internal class PerformSingleContinuation2(
    private val service: InterceptedNetworkService,
    private val request: NetworkRequest
) {

    /**
     * Each call performs the request again; no result is kept.
     */
    suspend fun execute(): Any? = service.perform(request)

}
