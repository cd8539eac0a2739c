package app.workflow;

import app.auth.AuthPreferences;
import app.mapper.ResponseMapper;

import javax.inject.Provider;

/**
 * Each get builds a new AnalyticsTracker from a fresh ResponseMapper and the current values of
 * both providers.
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
        ResponseMapper mapper = new ResponseMapper();
        InterceptedNetworkHolder networkHolder = networkHolderProvider.get();
        AuthPreferences preferences = gsonProvider.get();
        return new AnalyticsTracker(mapper, networkHolder, preferences);
    }
}
