/*
 * Immutable holder for the tokens returned by a refresh: access and refresh token, token type, and
 * optional expiry and creation numbers. @SerializedName maps the fields to the JSON keys
 * access_token, refresh_token, token_type, expires_in and created_at. The class gets value
 * equality and hashing over all five fields and can be written to and rebuilt from an Android
 * Parcel. In the Parcel, each of the two Long fields carries a presence flag, because
 * Parcel.writeLong takes only a primitive long.
 */
package com.melvizo.privomex.plugin.app_auth;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class RefreshTokenResponse implements Parcelable {
    public static final Parcelable.Creator<RefreshTokenResponse> CREATOR = new Creator();
    @SerializedName("access_token")
    private final String accessToken;
    @SerializedName("refresh_token")
    private final String refreshToken;
    @SerializedName("token_type")
    private final String tokenType;
    /**
     * Boxed so that a missing value can stay null. writeToParcel and Creator encode that null
     * explicitly with an int flag.
     */
    @SerializedName("expires_in")
    private final Long expiresIn;
    @SerializedName("created_at")
    private final Long createdAt;

    @Override
    public final String toString() {
        return new StringBuilder("RefreshTokenResponse(accessToken=").append(accessToken).append(", refreshToken=")
                .append(refreshToken).append(", tokenType=").append(tokenType).append(", expiresIn=").append(expiresIn)
                .append(", createdAt=").append(createdAt).append(")").toString();
    }

    public RefreshTokenResponse(String accessToken, String refreshToken, String tokenType, Long expiresIn,
            Long createdAt) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.createdAt = createdAt;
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
    public final int describeContents() {
        return 0;
    }

    public final String getTokenType() {
        return tokenType;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RefreshTokenResponse)) {
            return false;
        }
        RefreshTokenResponse other = (RefreshTokenResponse) o;
        if (!Intrinsics.areEqual(accessToken, other.accessToken)) {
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
        // accessToken must be non-null here; the other four fields count as 0 when null.
        int hash = accessToken.hashCode() * 31;
        hash = (hash + (refreshToken == null ? 0 : refreshToken.hashCode())) * 31;
        hash = (hash + (tokenType == null ? 0 : tokenType.hashCode())) * 31;
        hash = (hash + (expiresIn == null ? 0 : expiresIn.hashCode())) * 31;
        return hash + (createdAt != null ? createdAt.hashCode() : 0);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeString(accessToken);
        out.writeString(refreshToken);
        out.writeString(tokenType);
        // Nullable longs are written as a presence flag followed by the value.
        if (expiresIn == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeLong(expiresIn);
        }
        // Example: expiresIn 3600 and createdAt null produce the int 1, the long 3600, then the
        // int 0 with no long after it.
        if (createdAt == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeLong(createdAt);
        }
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            RefreshTokenResponse response;
            // Java evaluates arguments left to right, so the three strings are read first, then
            // the flag and value for expiresIn, then those for createdAt, mirroring writeToParcel.
            // A long is read only when its flag is nonzero, so a 0 flag consumes nothing further.
            response = new RefreshTokenResponse(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong()),
                    parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong()));
            return response;
        }

        @Override
        public final Object[] newArray(int size) {
            return new RefreshTokenResponse[size];
        }
    }
}
