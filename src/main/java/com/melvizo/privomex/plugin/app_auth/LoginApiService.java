package com.melvizo.privomex.plugin.app_auth;

import org.jetbrains.annotations.NotNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import net.rentarex.BaseRequest;
import net.rentarex.HttpMethod;
import kotlin.jvm.internal.Intrinsics;
import app.task.CompositeTaskExecutor;

public final class LoginApiService {

    public final HttpLoginApi httpLoginApi;

    public LoginApiService(@NotNull CompositeTaskExecutor serviceContainer, @NotNull HttpLoginApi httpLoginApi) {
        Intrinsics.checkNotNullParameter(serviceContainer, "serviceContainer");
        Intrinsics.checkNotNullParameter(httpLoginApi, "httpLoginApi");
        this.httpLoginApi = httpLoginApi;
    }

    /**
     * Hands the parsed response to completion as a successful Result's value.
     */
    public static void deliverSuccess(Function1 completion, ROPCLoginResponse result) {
        Intrinsics.checkNotNullParameter(completion, "$completion");
        completion.invoke(result);
    }

    /**
     * Errors reach completion as a failed Result's value instead of being thrown.
     */
    public static void deliverFailure(Function1 completion, Throwable throwable) {
        Intrinsics.checkNotNullParameter(completion, "$completion");
        Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
        completion.invoke(ResultKt.createFailure(throwable));
    }

    /**
     * Sends payload to url as a POST. Completion receives either the parsed ROPCLoginResponse or
     * the error, each as the value of a Result (Java cannot box kotlin.Result).
     */
    public final void login(String url, ROPCLoginRequest payload, Function1<Object, Unit> completion) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(payload, "payload");
        Intrinsics.checkNotNullParameter(completion, "completion");
        HttpLoginApi httpLoginApi = this.httpLoginApi;
        // The response body is read as ROPCLoginResponse through the type token.
        BaseRequest request = new BaseRequest<>(url, HttpMethod.POST, payload, MapsKt.emptyMap(), new TokenResponseTypeToken().getType(), false);
        httpLoginApi.service.observeResult(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> deliverSuccess(completion, (ROPCLoginResponse) response),
                throwable -> deliverFailure(completion, (Throwable) throwable));
    }
}
