/*
 * Supplies the Context through the Provider interface by reading the context field of the
 * AppComponents it was given, on every get() call.
 */
package appcontext;

import android.content.Context;

import javax.inject.Provider;

import app.workflow.AppComponents;

/** Provides the application context the component was built with. */
public final class ContextFactory implements Provider<Context> {
    public final AppComponents appComponents;

    public ContextFactory(AppComponents appComponents) {
        this.appComponents = appComponents;
    }

    @Override
    public Context get() {
        return this.appComponents.context;
    }
}
