/*
 * Builds the form body of a password-grant token request and can be carried through an Android
 * Parcel. createBody puts the four required fields into an insertion-ordered map and adds
 * client_secret and scope only when they are not null. It then passes the map to
 * QueryStringKt.toQueryString and returns that text as bytes, labelled by getContentType as
 * form-urlencoded. The Gson @SerializedName names mirror the same form keys.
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
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ROPCLoginRequest implements Parcelable, RequestBodyProvider {
    public static final Parcelable.Creator<ROPCLoginRequest> CREATOR = new Creator();
    @SerializedName("grant_type")
    private final String grantType;
    @SerializedName("client_id")
    private final String clientId;
    @SerializedName("client_secret")
    private final String clientSecret;
    @SerializedName("username")
    private final String username;
    @SerializedName("password")
    private final String password;
    @SerializedName("scope")
    private final String scope;

    @Override
    public final byte[] createBody(Gson gson) {
        Pair[] pairs = new Pair[4];
        pairs[0] = new Pair<>("grant_type", grantType);
        pairs[1] = new Pair<>("client_id", clientId);
        pairs[2] = new Pair<>("username", username);
        pairs[3] = new Pair<>("password", password);
        // A LinkedHashMap keeps insertion order, so the body always starts with grant_type,
        // client_id, username and password in that order. MapsKt.mapCapacity(4) sizes the map for
        // those four entries.
        Map<String, String> map = new LinkedHashMap<>(MapsKt.mapCapacity(4));
        MapsKt.putAll(map, pairs);
        if (clientSecret != null) {
            map.put("client_secret", clientSecret);
        }
        if (scope != null) {
            map.put("scope", scope);
        }
        // encodeToByteArray encodes as UTF-8. Because toQueryString has already percent-encoded
        // everything, the bytes are plain ASCII.
        return StringsKt.encodeToByteArray(QueryStringKt.toQueryString(map));
    }

    @Override
    public final int hashCode() {
        // grantType, clientId, username and password are dereferenced without null checks, so
        // hashCode requires them to be non-null. clientSecret and scope may be null and then count
        // as 0.
        int hash = grantType.hashCode() * 31;
        hash = (hash + clientId.hashCode()) * 31;
        hash = (hash + (clientSecret == null ? 0 : clientSecret.hashCode())) * 31;
        hash = (hash + username.hashCode()) * 31;
        hash = (hash + password.hashCode()) * 31;
        return hash + (scope != null ? scope.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ROPCLoginRequest(grantType=").append(grantType)
                .append(", clientId=").append(clientId).append(", clientSecret=");
        builder.append(clientSecret).append(", username=").append(username).append(", password=");
        return builder.append(password).append(", scope=").append(scope).append(")").toString();
    }

    public ROPCLoginRequest(String grantType, String clientId, String clientSecret, String username,
            String password, String scope) {
        this.grantType = grantType;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.username = username;
        this.password = password;
        this.scope = scope;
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
        if (!(o instanceof ROPCLoginRequest)) {
            return false;
        }
        ROPCLoginRequest other = (ROPCLoginRequest) o;
        if (!Intrinsics.areEqual(grantType, other.grantType)) {
            return false;
        }
        if (!Intrinsics.areEqual(clientId, other.clientId)) {
            return false;
        }
        if (!Intrinsics.areEqual(clientSecret, other.clientSecret)) {
            return false;
        }
        if (!Intrinsics.areEqual(username, other.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(password, other.password)) {
            return false;
        }
        if (!Intrinsics.areEqual(scope, other.scope)) {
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
        // The write order must match the six readString calls in Creator.createFromParcel, which
        // pass the values to the constructor in the same sequence.
        out.writeString(grantType);
        out.writeString(clientId);
        out.writeString(clientSecret);
        out.writeString(username);
        out.writeString(password);
        out.writeString(scope);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ROPCLoginRequest(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new ROPCLoginRequest[size];
        }
    }
}
