/*
 * Holds a non-null InterceptedNetworkService. Unlike NetworkServiceHolder, it does not implement
 * ApiService, so it cannot serve as an UploadHandler client.
 */
package app.workflow;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkServiceProvider3 {
    public final InterceptedNetworkService interceptedService;

    public NetworkServiceProvider3(InterceptedNetworkService interceptedNetworkService) {
        Intrinsics.checkNotNullParameter(interceptedNetworkService, "interceptedNetworkService");
        this.interceptedService = interceptedNetworkService;
    }
}
