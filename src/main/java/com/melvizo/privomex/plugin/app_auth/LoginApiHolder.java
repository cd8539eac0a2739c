package com.melvizo.privomex.plugin.app_auth;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a single LoginApiService, rejecting null at construction; the public final field cannot be
 * reassigned.
 */
public final class LoginApiHolder {
    public final LoginApiService loginApiService;

    public LoginApiHolder(LoginApiService loginApiService) {
        Intrinsics.checkNotNullParameter(loginApiService, "loginApiService");
        this.loginApiService = loginApiService;
    }
}
