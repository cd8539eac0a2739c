/*
 * Maps an AppAuth TokenResponse to the app's AuthenticationInformation, returning null when no
 * usable access token came back so callers can treat that as a failed login.
 */
package com.melvizo.privomex.plugin.app_auth;

import com.melvizo.privomex.model.authentication.AuthenticationInformation;

import java.util.Date;

import net.openid.appauth.TokenResponse;

public final class AuthTokenMappingKt {
    public static final AuthenticationInformation toAuthenticationInformation(TokenResponse tokenResponse) {
        String accessToken = tokenResponse.accessToken;
        if (accessToken == null || accessToken.isEmpty()) {
            return null;
        } else {
            Date generatedAt = new Date();
            long expirationMillis = generatedAt.getTime();
            String refreshToken = tokenResponse.refreshToken;
            // AppAuth already turned expires_in into an absolute time in epoch milliseconds. With
            // no value, the expiry is null.
            Date tokenExpirationDate = tokenResponse.accessTokenExpirationTime != null ? new Date(tokenResponse.accessTokenExpirationTime) : null;
            // The refresh token and expiry may each be null, and the fourth argument is always
            // passed as null.
            return new AuthenticationInformation(accessToken, refreshToken, tokenExpirationDate, null);
        }
    }
}
