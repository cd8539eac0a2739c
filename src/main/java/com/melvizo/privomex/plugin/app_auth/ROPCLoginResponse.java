/*
 * Receives the JSON response of a password-grant login. Gson fills the private fields by their
 * @SerializedName keys, and the getters expose the access token, refresh token, expiry and
 * creation values. There is no explicit constructor, and a key absent from the JSON leaves its
 * field null; the numeric fields are boxed Longs so they can hold that null.
 */
package com.melvizo.privomex.plugin.app_auth;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class ROPCLoginResponse {
    @SerializedName("access_token")
    private String accessToken;
    /**
     * scope and tokenType have no getters; only toString, equals and hashCode read them.
     */
    @SerializedName("scope")
    private String scope;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("expires_in")
    private Long expiresIn;
    @SerializedName("created_at")
    private Long createdAt;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ROPCLoginResponse(accessToken=").append(accessToken)
                .append(", scope=").append(scope).append(", refreshToken=");
        builder.append(refreshToken).append(", tokenType=").append(tokenType).append(", expiresIn=");
        return builder.append(expiresIn).append(", createdAt=").append(createdAt).append(")").toString();
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final Long getCreatedAt() {
        return createdAt;
    }

    public final Long getExpiresIn() {
        return expiresIn;
    }

    public final String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ROPCLoginResponse)) {
            return false;
        }
        ROPCLoginResponse other = (ROPCLoginResponse) o;
        if (!Intrinsics.areEqual(accessToken, other.accessToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(scope, other.scope)) {
            return false;
        }
        if (!Intrinsics.areEqual(refreshToken, other.refreshToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(tokenType, other.tokenType)) {
            return false;
        }
        if (!Intrinsics.areEqual(expiresIn, other.expiresIn)) {
            return false;
        }
        if (!Intrinsics.areEqual(createdAt, other.createdAt)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // accessToken is dereferenced directly, so hashCode throws if the JSON had no
        // access_token. Every other field counts as 0 when null.
        int hash = accessToken.hashCode() * 31;
        hash = (hash + (scope == null ? 0 : scope.hashCode())) * 31;
        hash = (hash + (refreshToken == null ? 0 : refreshToken.hashCode())) * 31;
        hash = (hash + (tokenType == null ? 0 : tokenType.hashCode())) * 31;
        hash = (hash + (expiresIn == null ? 0 : expiresIn.hashCode())) * 31;
        return hash + (createdAt != null ? createdAt.hashCode() : 0);
    }
}
