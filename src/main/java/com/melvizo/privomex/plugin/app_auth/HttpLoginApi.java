package com.melvizo.privomex.plugin.app_auth;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import service.HttpService;

/**
 * Holds the HttpService that LoginApiService.login uses to execute its token request.
 */
public final class HttpLoginApi {

    @NotNull
    public final HttpService service;

    public HttpLoginApi(@NotNull HttpService serviceContainer) {
        Intrinsics.checkNotNullParameter(serviceContainer, "serviceContainer");
        this.service = serviceContainer;
    }
}
