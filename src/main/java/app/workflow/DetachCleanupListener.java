/*
 * Drops a view's cached media from MediaCache when that view leaves the window, reading the key
 * from a shared Kotlin ObjectRef.
 */
package app.workflow;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DetachCleanupListener implements View.OnAttachStateChangeListener {
    public final View view;
    public final MediaCache mediaCache;
    public final Ref.ObjectRef mediaKeyRef;

    public DetachCleanupListener(View view, MediaCache mediaCache, Ref.ObjectRef mediaKeyRef) {
        this.view = view;
        this.mediaCache = mediaCache;
        this.mediaKeyRef = mediaKeyRef;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Unregistering first makes the cleanup run once per registration, even if the view is
        // attached and detached again.
        this.view.removeOnAttachStateChangeListener(this);
        this.mediaCache.removeCachedMedia((String) this.mediaKeyRef.element);
        // The ref is overwritten so its holder no longer carries the key just removed.
        this.mediaKeyRef.element = "";
    }
}
