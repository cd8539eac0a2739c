/*
 * Forwards each accepted value to a delegate that is assigned later; accepting before assignment
 * fails with "Listener is not set."
 */
package camera.surface;

import androidx.core.util.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class DelegatingListener<T> implements Consumer<T> {

    public Consumer<T> delegate;

    @Override
    public final void accept(T result) {
        Intrinsics.checkNotNull(delegate, "Listener is not set.");
        delegate.accept(result);
    }
}
