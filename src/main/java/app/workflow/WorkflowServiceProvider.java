package app.workflow;

import app.auth.AuthPreferences;
import app.mapper.ResponseMapper;

/**
 * Each get builds a new AnalyticsTracker from a fresh ResponseMapper and the current values of
 * both providers.
 */
public final class WorkflowServiceProvider implements bb.a_2 {
    public final bb.a_2<InterceptedNetworkHolder> networkHolderProvider;
    public final bb.a_2<AuthPreferences> gsonProvider;

    public WorkflowServiceProvider(bb.a_2 networkHolderProvider, bb.a_2 gsonProvider) {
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
