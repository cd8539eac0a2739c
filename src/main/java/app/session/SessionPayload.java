/*
 * Session body read and written by Gson. It holds a required map of uploadable results under the
 * JSON name payload and an optional list under binaries. Equality and hash cover both fields.
 */
package app.session;

import com.melvizo.privomex.model.session.SessionBinary;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import upload.UploadableResult;

import com.google.gson.annotations.SerializedName;

public final class SessionPayload {
    @SerializedName("payload")
    public final Map<String, UploadableResult> payload;
    @SerializedName("binaries")
    public final List<SessionBinary> binaries;

    public SessionPayload(Map<String, UploadableResult> payload, List<SessionBinary> binaries) {
        Intrinsics.checkNotNullParameter(payload, "payload");
        this.payload = payload;
        this.binaries = binaries;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SessionPayload) && Intrinsics.areEqual(this.payload, ((SessionPayload) obj).payload) && Intrinsics.areEqual(this.binaries, ((SessionPayload) obj).binaries);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.payload.hashCode() * 31;
        List<SessionBinary> list = this.binaries;
        // A null binaries list adds 0, so with binaries null the hash is payload.hashCode() * 31.
        return hashCode + (list == null ? 0 : list.hashCode());
    }

    @Override
    public final String toString() {
        return "SessionPayload(payload=" + this.payload + ", binaries=" + this.binaries + ")";
    }
}
