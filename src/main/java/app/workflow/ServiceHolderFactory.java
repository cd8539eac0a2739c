package app.workflow;

import nb.Function0;
import ob.Lambda;

/**
 * Shared, stateless factory; every invoke returns a new ServiceHolder.
 */
public final class ServiceHolderFactory extends Lambda implements Function0 {
    public static final ServiceHolderFactory INSTANCE = new ServiceHolderFactory();

    public ServiceHolderFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ServiceHolder();
    }
}
