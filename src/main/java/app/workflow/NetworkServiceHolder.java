/*
 * An ApiService backed by a non-null InterceptedNetworkService. UploadResponseMapper casts its
 * client to this type and enqueues uploads through interceptedService.
 */
package app.workflow;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkServiceHolder implements ApiService {
    public final InterceptedNetworkService interceptedService;

    public NetworkServiceHolder(InterceptedNetworkService interceptedNetworkService) {
        Intrinsics.checkNotNullParameter(interceptedNetworkService, "interceptedNetworkService");
        this.interceptedService = interceptedNetworkService;
    }
}
