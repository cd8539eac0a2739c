/*
 * Dependency-injection Provider that returns a configured value from AppComponents, or a default
 * when none is set.
 */
package app.workflow;

import app.filter.ActivityFilter;
import preferences.Preferences;
import app.auth.AuthPreferences;

import javax.inject.Provider;

public final class ServiceProvider2 implements Provider {
    public final int kind;
    public final AppComponents owner;

    public ServiceProvider2(AppComponents appComponents, int kind) {
        this.kind = kind;
        this.owner = appComponents;
    }

    @Override
    public final Object get() {
        Object obj;
        switch (this.kind) {
            case 0:
                ActivityFilter filter = this.owner.activityFilter;
                // Without a configured filter, each get returns a new AllowAllActivityFilter;
                // nothing is stored back on the owner.
                return filter == null ? new AllowAllActivityFilter() : filter;
            default:
                AppComponents appComponents = this.owner;
                AuthPreferences authPreferences = appComponents.store;
                // Prefers the configured store; otherwise, on every call, it wraps the configured
                // settings, or new Preferences built from the owner's context, in a new
                // AuthPreferences.
                if (authPreferences == null) {
                    Preferences settings = appComponents.settings;
                    if (settings == null) {
                        settings = new Preferences(appComponents.context);
                    }
                    obj = new AuthPreferences(settings);
                } else {
                    obj = authPreferences;
                }
                return obj;
        }
    }
}
