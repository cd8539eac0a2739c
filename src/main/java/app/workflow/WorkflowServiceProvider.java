package app.workflow;

import app.auth.AuthPreferences;

import javax.inject.Provider;

/**
 * Each get builds a new AnalyticsTracker from the current values of both providers (no response
 * mapper: the tracker reads none).
 */
public final class WorkflowServiceProvider implements Provider {
    public final Provider<InterceptedNetworkHolder> networkHolderProvider;
    public final Provider<AuthPreferences> gsonProvider;

    public WorkflowServiceProvider(Provider networkHolderProvider, Provider gsonProvider) {
        this.networkHolderProvider = networkHolderProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public final Object get() {
        Object mapper = null;
        InterceptedNetworkHolder networkHolder = networkHolderProvider.get();
        AuthPreferences preferences = gsonProvider.get();
        return new AnalyticsTracker(mapper, networkHolder, preferences);
    }
}
