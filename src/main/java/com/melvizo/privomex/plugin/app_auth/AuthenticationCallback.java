/*
 * Defines the callback that receives the result of an authentication attempt, either a Throwable
 * on failure or the AuthenticationInformation on success.
 */
package com.melvizo.privomex.plugin.app_auth;

import com.melvizo.privomex.model.authentication.AuthenticationInformation;

public interface AuthenticationCallback {
    void onError(Throwable th);

    void onSuccess(AuthenticationInformation authenticationInformation);
}
