/*
 * Holds an immutable OAuth client setup (endpoints, redirect scheme, client credentials and scope)
 * that LoginStep stores in AuthPreferences before launching a login. Equality covers all six
 * strings, and the Parcelable support writes and reads them in one fixed order.
 */
package com.melvizo.privomex.plugin.app_auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class OAuthConfiguration implements Parcelable {
    public static final Parcelable.Creator<OAuthConfiguration> CREATOR = new Creator();
    public final String authorizationUrl;
    public final String tokenUrl;
    public final String redirectScheme;
    public final String clientId;
    public final String clientSecret;
    public final String scope;

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31, so equal configurations give
        // equal hashes; a guarded null field adds 0, so a null authorizationUrl starts the sum at
        // 0.
        int i = (authorizationUrl == null ? 0 : authorizationUrl.hashCode()) * 31;
        int i1 = ((i + tokenUrl.hashCode()) * 31 + (redirectScheme == null ? 0 : redirectScheme.hashCode())) * 31;
        int i2 = ((i1 + clientId.hashCode()) * 31 + (clientSecret == null ? 0 : clientSecret.hashCode())) * 31;
        return i2 + (scope != null ? scope.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "OAuthConfiguration(authorizationUrl=" + authorizationUrl + ", tokenUrl=" + tokenUrl
                + ", redirectScheme=" + redirectScheme + ", clientId=" + clientId
                + ", clientSecret=" + clientSecret + ", scope=" + scope + ")";
    }

    public OAuthConfiguration(String authorizationUrl, String tokenUrl, String redirectScheme, String clientId,
            String clientSecret, String scope) {
        this.authorizationUrl = authorizationUrl;
        this.tokenUrl = tokenUrl;
        this.redirectScheme = redirectScheme;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scope = scope;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OAuthConfiguration)) {
            return false;
        }
        OAuthConfiguration configuration = (OAuthConfiguration) other;
        // Objects.equals treats two nulls as equal, so two ROPC configurations with null
        // authorization URL and redirect scheme match when their other fields agree.
        if (!Objects.equals(authorizationUrl, configuration.authorizationUrl)) {
            return false;
        }
        if (!Objects.equals(tokenUrl, configuration.tokenUrl)) {
            return false;
        }
        if (!Objects.equals(redirectScheme, configuration.redirectScheme)) {
            return false;
        }
        if (!Objects.equals(clientId, configuration.clientId)) {
            return false;
        }
        if (!Objects.equals(clientSecret, configuration.clientSecret)) {
            return false;
        }
        if (!Objects.equals(scope, configuration.scope)) {
            return false;
        }
        return true;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The write order must match the constructor argument order used in createFromParcel;
        // swapping any two lines would swap those fields on read.
        out.writeString(authorizationUrl);
        out.writeString(tokenUrl);
        out.writeString(redirectScheme);
        out.writeString(clientId);
        out.writeString(clientSecret);
        out.writeString(scope);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new OAuthConfiguration(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            // Lets Android build typed arrays when it reads parcels of this type.
            return new OAuthConfiguration[size];
        }
    }
}
