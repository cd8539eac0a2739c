/*
 * Initializer for ServiceHolder.instance: each invoke returns a new ServiceHolder, whose
 * cachedValue starts null; the lazy keeps the first one.
 */
package app.workflow;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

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
