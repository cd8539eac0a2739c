/*
 * Describes one app visit for analytics: the visit and visitor tokens plus the app version and id
 * supplied by the caller, and a platform and OS version filled in by the constructor. It is an
 * immutable value object whose Gson names give the snake_case JSON keys. Its equals, hashCode and
 * toString cover all six fields.
 */
package app.analytics.model;

import android.os.Build;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import app.util.CommonUtilsKt;

import com.google.gson.annotations.SerializedName;

public final class VisitRequest {

    @SerializedName("visit_token")
    public final UUID visitToken;

    @SerializedName("visitor_token")
    public final UUID visitorToken;

    @SerializedName("app_version")
    public final String appVersion;

    @SerializedName("app_id")
    public final String appId;

    @SerializedName("platform")
    public final String platform;

    @SerializedName("os_version")
    public final String osVersion;

    public VisitRequest(UUID visitToken, UUID visitorToken, String appVersion, String appId) {
        // The OS version is read from Build.VERSION.RELEASE at construction, so each instance
        // records the release of the device that created it; the checks below throw if the app
        // version, the app id or that release is null.
        String osVersion = Build.VERSION.RELEASE;
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(osVersion, "osVersion");
        this.visitToken = visitToken;
        this.visitorToken = visitorToken;
        this.appVersion = appVersion;
        this.appId = appId;
        // Platform is fixed to the literal Android for every instance.
        this.platform = "Android";
        this.osVersion = osVersion;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof VisitRequest)) {
            return false;
        }
        VisitRequest visitRequest = (VisitRequest) object;
        if (!Intrinsics.areEqual(visitToken, visitRequest.visitToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(visitorToken, visitRequest.visitorToken)) {
            return false;
        }
        if (!Intrinsics.areEqual(appVersion, visitRequest.appVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(appId, visitRequest.appId)) {
            return false;
        }
        if (!Intrinsics.areEqual(platform, visitRequest.platform)) {
            return false;
        }
        return Intrinsics.areEqual(osVersion, visitRequest.osVersion);
    }

    @Override
    public final int hashCode() {
        // The two token hashes are folded as (vt + v*31)*31; for example, hashes 1 and 2 give
        // (2+31)*31 = 1023. That running value then passes through combineHash with appVersion,
        // appId and platform in turn, and the osVersion hash is added last.
        int result = visitToken.hashCode() * 31;
        int visitorTokenHash = (visitorToken.hashCode() + result) * 31;
        int appVersionHash = CommonUtilsKt.combineHash(appVersion, visitorTokenHash);
        int appIdHash = CommonUtilsKt.combineHash(appId, appVersionHash);
        int platformHash = CommonUtilsKt.combineHash(platform, appIdHash);
        return osVersion.hashCode() + platformHash;
    }

    @Override
    public final String toString() {
        // Fields are read into locals before the string is built; the output lists them in
        // declaration order.
        UUID visitToken = this.visitToken;
        UUID visitorToken = this.visitorToken;
        String appVersion = this.appVersion;
        String appId = this.appId;
        String platform = this.platform;
        String osVersion = this.osVersion;
        StringBuilder sb = new StringBuilder();
        sb.append("VisitRequest(visitToken=");
        sb.append(visitToken);
        sb.append(", visitorToken=");
        sb.append(visitorToken);
        sb.append(", appVersion=");
        sb.append(appVersion).append(", appId=").append(appId).append(", platform=");
        return sb.append(platform).append(", osVersion=").append(osVersion).append(")").toString();
    }
}
