package factories;

import javax.inject.Provider;

import com.melvizo.privomex.domain.gson.StepDeserializer;

import app.workflow.InterceptedNetworkService;
import app.workflow.PluginRegistry;
import app.workflow.ServiceHolders;

/**
 * One provider class for several values; kind picks which: 2 the shared network service in a
 * wrapper, 3 the shared network service itself (both from a provider), 4 the step deserializer
 * for the plug-ins of a PluginRegistry.
 */
public final class DispatchingFactory implements Provider {
    public final Object source;
    public final int kind;

    public DispatchingFactory(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object get() {
        switch (this.kind) {
            case 2:
                return new ServiceHolders.InterceptedNetworkWrapper(((Provider<InterceptedNetworkService>) this.source).get());
            case 3:
                return ((Provider<InterceptedNetworkService>) this.source).get();
            default:
                return new StepDeserializer(((PluginRegistry) this.source).plugins);
        }
    }
}
