/*
 * Builds the form body of a refresh-token request and can be carried through an Android Parcel.
 * createBody puts grant_type, refresh_token and client_id into an insertion-ordered map and
 * appends client_secret only when it has text. It then passes the map to
 * QueryStringKt.toQueryString, and the UTF-8 bytes go out with the form-urlencoded type from
 * getContentType.
 */
package com.melvizo.privomex.plugin.app_auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import net.body.RequestBodyProvider;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RefreshTokenRequest implements Parcelable, RequestBodyProvider {
    public static final Parcelable.Creator<RefreshTokenRequest> CREATOR = new Creator();
    public final String grantType;
    public final String refreshToken;
    public final String clientId;
    public final String clientSecret;

    @Override
    public final byte[] createBody(Gson gson) {
        Pair[] pairs = new Pair[3];
        pairs[0] = new Pair<>("grant_type", grantType);
        pairs[1] = new Pair<>("refresh_token", refreshToken);
        pairs[2] = new Pair<>("client_id", clientId);
        Map<String, String> map = new LinkedHashMap<>(MapsKt.mapCapacity(3));
        MapsKt.putAll(map, pairs);
        // Unlike ROPCLoginRequest, this leaves out both null and empty secrets. Example: grantType
        // refresh_token, refreshToken r/1, clientId app and clientSecret "" give
        // grant_type=refresh_token&refresh_token=r%2F1&client_id=app.
        if (!(clientSecret == null || clientSecret.length() == 0)) {
            map.put("client_secret", clientSecret);
        }
        return StringsKt.encodeToByteArray(QueryStringKt.toQueryString(map));
    }

    @Override
    public final int hashCode() {
        // Requires grantType, refreshToken and clientId to be non-null. Only clientSecret is
        // null-checked, and it counts as 0 when null.
        int hash = grantType.hashCode() * 31;
        hash = (hash + refreshToken.hashCode()) * 31;
        hash = (hash + clientId.hashCode()) * 31;
        return hash + (clientSecret == null ? 0 : clientSecret.hashCode());
    }

    @Override
    public final String toString() {
        return "RefreshTokenRequest(grantType=" + grantType + ", refreshToken=" + refreshToken + ", clientId="
                + clientId + ", clientSecret=" + clientSecret + ")";
    }

    public RefreshTokenRequest(String grantType, String refreshToken, String clientId, String clientSecret) {
        this.grantType = grantType;
        this.refreshToken = refreshToken;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RefreshTokenRequest)) {
            return false;
        }
        RefreshTokenRequest other = (RefreshTokenRequest) o;
        if (!Intrinsics.areEqual(grantType, other.grantType)) {
            return false;
        }
        if (!Intrinsics.areEqual(refreshToken, other.refreshToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(clientId, other.clientId)) {
            return false;
        }
        if (!Intrinsics.areEqual(clientSecret, other.clientSecret)) {
            return false;
        }
        return true;
    }

    @Override
    public final String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The write order must match the four readString calls in Creator.createFromParcel, which
        // feed the constructor in this same sequence.
        out.writeString(grantType);
        out.writeString(refreshToken);
        out.writeString(clientId);
        out.writeString(clientSecret);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new RefreshTokenRequest(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new RefreshTokenRequest[size];
        }
    }
}
