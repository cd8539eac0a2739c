package com.melvizo.privomex.plugin.app_auth;

import org.jetbrains.annotations.NotNull;

import cb.Result;
import cb.Unit;
import nb.Function1;
import net.rentarex.BaseRequest;
import net.rentarex.HttpMethod;
import ob.Intrinsics;
import service.HttpService;

public final class LoginApiService {

    public final HttpLoginApi httpLoginApi;

    public LoginApiService(@NotNull HttpService serviceContainer, @NotNull HttpLoginApi httpLoginApi) {
        Intrinsics.f(serviceContainer, "serviceContainer");
        Intrinsics.f(httpLoginApi, "httpLoginApi");
        this.httpLoginApi = httpLoginApi;
    }

    /**
     * Wraps the parsed response in a Result before handing it to completion.
     */
    public static void deliverSuccess(Function1 completion, ROPCLoginResponse result) {
        Intrinsics.f(completion, "$completion");
        completion.invoke(new Result(result));
    }

    /**
     * Errors reach completion wrapped in a Result instead of being thrown.
     */
    public static void deliverFailure(Function1 completion, Throwable throwable) {
        Intrinsics.f(completion, "$completion");
        Intrinsics.e(throwable, "throwable");
        completion.invoke(new Result(androidx.activity.l_2.l(throwable)));
    }

    /**
     * Sends payload to url as a POST. Completion receives either the parsed ROPCLoginResponse or
     * the error, each wrapped in a Result.
     */
    public final void login(String url, ROPCLoginRequest payload, Function1<? super Result<ROPCLoginResponse>, Unit> completion) {
        Intrinsics.f(url, "url");
        Intrinsics.f(payload, "payload");
        Intrinsics.f(completion, "completion");
        HttpLoginApi httpLoginApi = this.httpLoginApi;
        // The response body is read as ROPCLoginResponse through the type token.
        BaseRequest request = new BaseRequest<>(url, HttpMethod.POST, payload, db.o_2.a, new TokenResponseTypeToken().getType(), false);
        httpLoginApi.service.execute(request).g(za.a_2.b).d(ia.b_2.a()).e(
                response -> deliverSuccess(completion, (ROPCLoginResponse) response),
                throwable -> deliverFailure(completion, (Throwable) throwable));
    }
}
