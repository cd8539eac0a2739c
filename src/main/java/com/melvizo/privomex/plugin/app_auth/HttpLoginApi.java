/*
 * Wraps the CompositeTaskExecutor whose observeResult method LoginApiService calls to run login
 * requests; it only stores it.
 */
package com.melvizo.privomex.plugin.app_auth;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import app.task.CompositeTaskExecutor;

public final class HttpLoginApi {

    @NotNull
    public final CompositeTaskExecutor service;

    public HttpLoginApi(@NotNull CompositeTaskExecutor serviceContainer) {
        Intrinsics.checkNotNullParameter(serviceContainer, "serviceContainer");
        this.service = serviceContainer;
    }
}
