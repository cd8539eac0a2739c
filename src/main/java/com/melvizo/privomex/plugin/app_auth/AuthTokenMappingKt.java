package com.melvizo.privomex.plugin.app_auth;

import com.melvizo.privomex.model.authentication.AuthenticationInformation;

import java.util.Date;

public final class AuthTokenMappingKt {
    public static final AuthenticationInformation toAuthenticationInformation(net.openid.appauth.e_2 tokenResponse) {
        String accessToken = tokenResponse.a;
        // A null or empty access token maps to no authentication information at all.
        if (accessToken == null || accessToken.isEmpty()) {
            return null;
        } else {
            Date generatedAt = new Date();
            long expirationMillis = generatedAt.getTime();
            String refreshToken = tokenResponse.c;
            // The offset is scaled by 1000 onto the current millisecond clock. A value of 3600
            // puts the expiry 3,600,000 ms (one hour) after now. With no value, the expiry is
            // null.
            Date tokenExpirationDate = tokenResponse.b != null ? new Date(expirationMillis + tokenResponse.b * 1000L) : null;
            return new AuthenticationInformation(accessToken, refreshToken, tokenExpirationDate, null, 8, null);
        }
    }
}
