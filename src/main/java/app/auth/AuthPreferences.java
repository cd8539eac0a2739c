/*
 * Stores authentication and device state in one lazily created SharedPreferences: serialized
 * authentication information under KEY_AUTH_TOKEN, per-app onboarding flags, a visitor UUID and an
 * OAuth configuration. Every read and write goes through getPreferences, whose first call runs
 * PreferencesSupplier. Writes are committed with apply, which updates the in-memory values at once
 * and writes to disk asynchronously.
 */
package app.auth;

import android.content.SharedPreferences;
import android.os.Parcelable;

import preferences.Preferences;
import app.util.DateTimeUtils;

import com.melvizo.privomex.model.authentication.AuthenticationInformation;

import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AuthPreferences {
    public final Preferences appContext;
    /**
     * Kotlin lazy around PreferencesSupplier, so the store is resolved on first use, not in the
     * constructor.
     */
    public final Lazy preferences;

    public AuthPreferences(Preferences appContext) {
        this.appContext = appContext;
        this.preferences = LazyKt.lazy(new PreferencesSupplier(this));
    }

    /**
     * Matches onboarding flag keys and KEY_AUTH_TOKEN; for example "ONBOARD_SHOWN_TOKEN_app1"
     * matches while "VISITOR_TOKEN" does not.
     */
    public final boolean isKnownKey(String key) {
        boolean matches;
        if (StringsKt.startsWith(key, "ONBOARD_SHOWN_TOKEN_", false) || Intrinsics.areEqual(key, "KEY_AUTH_TOKEN") || Intrinsics.areEqual(key, "KEY_AUTH_TOKEN")) {
            matches = true;
        } else {
            matches = false;
        }
        if (matches) {
            return true;
        }
        return false;
    }

    /**
     * Null when nothing is stored under KEY_AUTH_TOKEN; otherwise whatever DateTimeUtils.fromJson
     * makes of the stored JSON.
     */
    public final AuthenticationInformation getAuthInformation() {
        String json = getPreferences().getString("KEY_AUTH_TOKEN", null);
        AuthenticationInformation authenticationInformation = null;
        if (json != null) {
            authenticationInformation = DateTimeUtils.fromJson(json, AuthenticationInformation.class);
        }
        return authenticationInformation;
    }

    public final String getAccessToken() {
        String str;
        AuthenticationInformation authInformation = getAuthInformation();
        // Falls back to the raw string under the same key when it does not parse, or "" when
        // nothing is stored or the stored information has no access token.
        if (authInformation == null) {
            str = getPreferences().getString("KEY_AUTH_TOKEN", "");
        } else if ((str = authInformation.getAccessToken()) == null) {
            str = "";
        }
        return str;
    }

    /**
     * Reads the key ONBOARD_SHOWN_TOKEN_ followed by appId, which is false when it was never
     * stored.
     */
    public final boolean isOnboardingShown(String appId) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        return getPreferences().getBoolean("ONBOARD_SHOWN_TOKEN_" + appId, false);
    }

    /**
     * Gives a stable per-install id: when the stored value is missing or empty it creates a random
     * UUID and stores its string form, and later calls parse that string back. A stored value that
     * is not a UUID makes UUID.fromString throw IllegalArgumentException.
     */
    public final UUID getVisitorId() {
        boolean isEmpty;
        UUID uuid;
        String value = getPreferences().getString("VISITOR_TOKEN", "");
        // A key stored with a null value can come back as null, so it is handled like an empty
        // value.
        if (value == null) {
            value = "";
        }
        if (value.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            uuid = UUID.randomUUID();
            SharedPreferences.Editor editor = getPreferences().edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putString("VISITOR_TOKEN", uuid.toString());
            editor.apply();
        } else {
            uuid = UUID.fromString(value);
            Intrinsics.checkNotNullExpressionValue(uuid, "{\n            UUID.fromString(value)\n        }");
        }
        return uuid;
    }

    /**
     * Afterwards getAuthInformation returns null and getAccessToken returns "".
     */
    public final void clearAuthToken() {
        SharedPreferences.Editor editor = getPreferences().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.remove("KEY_AUTH_TOKEN");
        editor.remove("KEY_AUTH_TOKEN");
        editor.apply();
    }

    public final void saveOAuthConfiguration(Object obj) {
        SharedPreferences.Editor editor = getPreferences().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // isKnownKey is false for this key, so the configuration is written whenever it serializes
        // to non-null JSON, replacing any earlier value.
        if (!isKnownKey("OAUTH_CONFIGURATION_KEY")) {
            // The argument must be a Parcelable, or the cast throws ClassCastException.
            String json = DateTimeUtils.toJson((Parcelable) obj);
            if (json != null) {
                editor.putString("OAUTH_CONFIGURATION_KEY", json);
            }
        }
        editor.apply();
    }

    public final void saveAuthInformation(AuthenticationInformation authenticationInformation) {
        SharedPreferences.Editor editor = getPreferences().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // Removing first means a null serialization still clears the old token rather than leaving
        // it in place.
        editor.remove("KEY_AUTH_TOKEN");
        String json = DateTimeUtils.toJson(authenticationInformation);
        if (json != null) {
            editor.putString("KEY_AUTH_TOKEN", json);
        }
        editor.apply();
    }

    /**
     * The first call triggers PreferencesSupplier; later calls return the cached instance.
     */
    public final SharedPreferences getPreferences() {
        return (SharedPreferences) this.preferences.getValue();
    }

    public final SharedPreferences getSharedPreferences() {
        return getPreferences();
    }

    public final boolean contains(String key) {
        return getPreferences().contains(key);
    }
}
