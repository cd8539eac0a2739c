package camera.surface;

import ob.Intrinsics;

public final class DelegatingListener<T> implements h1.a_2<T> {

    public h1.a_2<T> delegate;

    /**
     * delegate must be assigned before the first result is delivered.
     */
    @Override
    public final void b(T result) {
        Intrinsics.d(delegate, "Listener is not set.");
        delegate.b(result);
    }
}
