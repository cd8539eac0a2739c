/*
 * Supplies the SharedPreferences behind AuthPreferences' lazy field, read from its owner's
 * Preferences object the first time the value is requested.
 */
package app.auth;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PreferencesSupplier extends Lambda implements Function0 {
    public final AuthPreferences owner;

    public PreferencesSupplier(AuthPreferences owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return (SharedPreferences) this.owner.appContext.preferences;
    }
}
