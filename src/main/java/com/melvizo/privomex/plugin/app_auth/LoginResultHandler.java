/*
 * Turns a login completion value into AuthenticationCallback calls: a response goes to onSuccess
 * as AuthenticationInformation, and a Result.Failure goes to onError with its exception.
 */
package com.melvizo.privomex.plugin.app_auth;

import com.melvizo.privomex.model.authentication.AuthenticationInformation;

import java.util.Date;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoginResultHandler extends Lambda implements Function1 {
    public final AuthenticationCallback callback;

    public LoginResultHandler(AuthenticationCallback callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // obj is the value of a kotlin.Result: the response, or a Result.Failure.
        Object accessToken = obj;
        AuthenticationCallback callback = this.callback;
        if (!(accessToken instanceof Result.Failure)) {
            ROPCLoginResponse response = (ROPCLoginResponse) accessToken;
            AuthenticationInformation authenticationInformation = null;
            // An empty access token still reaches onSuccess, but with null information.
            boolean emptyToken = response.getAccessToken().length() == 0;
            if (!emptyToken) {
                // timestamps and durations in the response are in seconds
                Date date;
                if (response.getCreatedAt() == null) {
                    date = new Date();
                } else {
                    // For example, createdAt 1000 seconds becomes a Date of 1,000,000
                    // milliseconds; a missing createdAt uses the current time.
                    date = new Date(response.getCreatedAt().longValue() * 1000);
                }
                String accessToken2 = response.getAccessToken();
                String refreshToken = response.getRefreshToken();
                // The expiry is the creation time plus expiresIn seconds, so expiresIn 3600 gives
                // one hour after date; a missing expiresIn leaves the expiry null.
                Date date2 = response.getExpiresIn() == null ? null : new Date(date.getTime() + (response.getExpiresIn().longValue() * 1000));
                authenticationInformation = new AuthenticationInformation(accessToken2, refreshToken, date2, null);
            }
            callback.onSuccess(authenticationInformation);
        }
        AuthenticationCallback authenticationCallback = callback;
        // A successful value yields a null error here, so it never reaches onError as well.
        Throwable error = accessToken instanceof Result.Failure ? ((Result.Failure) accessToken).exception : null;
        if (error != null) {
            authenticationCallback.onError(error);
        }
        return Unit.INSTANCE;
    }
}
