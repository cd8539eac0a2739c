/*
 * Holds one lazily built ServiceHolder, created by ServiceHolderFactory on first access of
 * instance.
 */
package app.workflow;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ServiceHolder {
    public static final Lazy instance = LazyKt.lazy(ServiceHolderFactory.INSTANCE);
    public static final Companion Companion = new Companion();
    public Integer cachedValue = null;

    public static final class Companion {
    }
}
