package app.workflow;

import cb.Lazy;

public final class ServiceHolder {
    /**
     * Created lazily on first access, using ServiceHolderFactory.
     */
    public static final Lazy instance = (Lazy) wb.x_2.B0(ServiceHolderFactory.INSTANCE);
    public static final Companion Companion = new Companion();
    /**
     * Starts as null and is not set by construction.
     */
    public Integer cachedValue = null;

    public static final class Companion {
    }
}
