/*
 * Immutable value holder for a password-grant login setup: the server, client credentials, token
 * endpoint, display image and text, and requested scope. It gets value equality and hashing over
 * all seven fields and can travel through an Android Parcel. For that, writeToParcel and the
 * nested Creator must agree on field order.
 */
package com.melvizo.privomex.plugin.app_auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvizo.privomex.model.Server;

import kotlin.jvm.internal.Intrinsics;

public final class ROPCLoginDto implements Parcelable {
    public static final Parcelable.Creator<ROPCLoginDto> CREATOR = new Creator();
    /**
     * May be null, as may clientSecret, imageUrl, text and scope, and equals and hashCode allow
     * for that. hashCode dereferences clientId and tokenUrl directly, so those two must be
     * non-null.
     */
    public final Server server;
    public final String clientId;
    public final String clientSecret;
    public final String tokenUrl;
    public final String imageUrl;
    public final String text;
    public final String scope;

    @Override
    public final int hashCode() {
        // Combines field hashes with the multiplier 31 and lets int overflow wrap. With only
        // clientId "a" (97) and tokenUrl "b" (98) set, the running value goes 0, 3007, 93217,
        // 2892765, 89675715 and then wraps to -1515020131.
        int hash = (server == null ? 0 : server.hashCode()) * 31;
        hash = (hash + clientId.hashCode()) * 31;
        hash = (hash + (clientSecret == null ? 0 : clientSecret.hashCode())) * 31;
        hash = (hash + tokenUrl.hashCode()) * 31;
        hash = (hash + (imageUrl == null ? 0 : imageUrl.hashCode())) * 31;
        hash = (hash + (text == null ? 0 : text.hashCode())) * 31;
        return hash + (scope != null ? scope.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ROPCLoginDto(server=");
        builder.append(server);
        builder.append(", clientId=");
        builder.append(clientId);
        builder.append(", clientSecret=");
        builder.append(clientSecret).append(", tokenUrl=").append(tokenUrl).append(", imageUrl=");
        builder.append(imageUrl).append(", text=").append(text).append(", scope=");
        return builder.append(scope).append(")").toString();
    }

    public ROPCLoginDto(Server server, String clientId, String clientSecret, String tokenUrl, String imageUrl,
            String text, String scope) {
        this.server = server;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.tokenUrl = tokenUrl;
        this.imageUrl = imageUrl;
        this.text = text;
        this.scope = scope;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. Two DTOs are
        // therefore equal only when all seven fields match pairwise.
        if (this == o) {
            return true;
        }
        if (!(o instanceof ROPCLoginDto)) {
            return false;
        }
        ROPCLoginDto other = (ROPCLoginDto) o;
        if (!Intrinsics.areEqual(server, other.server)) {
            return false;
        }
        if (!Intrinsics.areEqual(clientId, other.clientId)) {
            return false;
        }
        if (!Intrinsics.areEqual(clientSecret, other.clientSecret)) {
            return false;
        }
        if (!Intrinsics.areEqual(tokenUrl, other.tokenUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(imageUrl, other.imageUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(text, other.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(scope, other.scope)) {
            return false;
        }
        return true;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Fields are written in constructor order, and Creator.createFromParcel reads them back in
        // exactly this order. Adding, removing or reordering a field needs the same change on both
        // sides.
        out.writeParcelable(server, flags);
        out.writeString(clientId);
        out.writeString(clientSecret);
        out.writeString(tokenUrl);
        out.writeString(imageUrl);
        out.writeString(text);
        out.writeString(scope);
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Server is read with this class's class loader so its Parcelable creator can be
            // resolved. The six strings then fill the constructor parameters left to right,
            // matching the write order.
            return new ROPCLoginDto((Server) parcel.readParcelable(ROPCLoginDto.class.getClassLoader()),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new ROPCLoginDto[size];
        }
    }
}
