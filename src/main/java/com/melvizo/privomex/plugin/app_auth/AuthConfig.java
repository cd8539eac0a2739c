/*
 * Holds a client's endpoint base URLs, client id and secret, scope and redirect URI, builds the
 * authorize and token endpoints from them, and passes them between Android components as a
 * Parcelable. The write and read sides of the parcel must keep the same field order: url,
 * clientId, clientSecret, scope, redirectUri, tokenUrl.
 */
package com.melvizo.privomex.plugin.app_auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class AuthConfig implements Parcelable {
    public final String url;
    public final String clientId;
    public final String clientSecret;
    public final String scope;
    public final String redirectUri;
    public final String tokenUrl;
    public static final Creator<AuthConfig> CREATOR = new AuthConfigCreator();

    /**
     * url, clientId, scope and redirectUri are checked and a null one throws; clientSecret and
     * tokenUrl may be null.
     */
    public AuthConfig(@NotNull String url, @NotNull String clientId, @Nullable String clientSecret, @NotNull String scope, @NotNull String redirectUri, @Nullable String tokenUrl) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(clientId, "clientId");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(redirectUri, "redirectUri");
        this.url = url;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scope = scope;
        this.redirectUri = redirectUri;
        this.tokenUrl = tokenUrl;
    }

    @NotNull
    public final Uri authorizeUri() {
        // The path is appended as plain text, so a base of "b" gives "b/authorize".
        Uri parse = Uri.parse(this.url + "/authorize");
        Intrinsics.checkNotNullExpressionValue(parse, "parse(\"$url/authorize\")");
        return parse;
    }

    @NotNull
    public final Uri tokenUri() {
        // falls back to the base url when no token url is set
        String url;
        String str = this.tokenUrl;
        if (str == null) {
            url = this.url;
        } else {
            url = str;
        }
        // "/token" is appended to whichever base was chosen: a tokenUrl "t" gives "t/token", and a
        // null tokenUrl with url "b" gives "b/token".
        Uri uri = Uri.parse(url + "/token");
        Intrinsics.checkNotNullExpressionValue(uri, "parse(\"${tokenUrl?:url}/token\")");
        return uri;
    }

    @Override
    public final int describeContents() {
        // No special contents such as file descriptors are written, so no flags are set.
        return 0;
    }

    @Override
    public final void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // writeString accepts null, which is how the two nullable fields travel.
        out.writeString(this.url);
        out.writeString(this.clientId);
        out.writeString(this.clientSecret);
        out.writeString(this.scope);
        out.writeString(this.redirectUri);
        out.writeString(this.tokenUrl);
    }

    public static final class AuthConfigCreator implements Creator {
        @NotNull
        @Override
        public final AuthConfig createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are read in the order writeToParcel wrote them; a null read into a
            // non-null field makes the constructor throw.
            return new AuthConfig(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }
        @NotNull
        @Override
        public final AuthConfig[] newArray(int size) {
            return new AuthConfig[size];
        }
    }
}
