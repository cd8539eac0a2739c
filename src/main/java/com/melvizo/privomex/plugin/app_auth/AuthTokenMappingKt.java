package com.melvizo.privomex.plugin.app_auth;

import com.melvizo.privomex.model.authentication.AuthenticationInformation;

import java.util.Date;

import net.openid.appauth.TokenResponse;

public final class AuthTokenMappingKt {
    public static final AuthenticationInformation toAuthenticationInformation(TokenResponse tokenResponse) {
        String accessToken = tokenResponse.accessToken;
        // A null or empty access token maps to no authentication information at all.
        if (accessToken == null || accessToken.isEmpty()) {
            return null;
        } else {
            Date generatedAt = new Date();
            long expirationMillis = generatedAt.getTime();
            String refreshToken = tokenResponse.refreshToken;
            // The offset is scaled by 1000 onto the current millisecond clock. A value of 3600
            // puts the expiry 3,600,000 ms (one hour) after now. With no value, the expiry is
            // null.
            Date tokenExpirationDate = tokenResponse.accessTokenExpirationTime != null ? new Date(expirationMillis + tokenResponse.accessTokenExpirationTime * 1000L) : null;
            return new AuthenticationInformation(accessToken, refreshToken, tokenExpirationDate, null, 8, null);
        }
    }
}
