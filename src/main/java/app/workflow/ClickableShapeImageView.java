/*
 * Image view that turns touches into clicks through a forwarding touch listener, then runs an
 * optional callback after the normal click handling.
 */
package app.workflow;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * {@link com.google.android.material.imageview.ShapeableImageView} that registers a
 * {@link ClickForwardingTouchListener} on itself and invokes an optional callback whenever
 * it is clicked.
 */
public final class ClickableShapeImageView extends ShapeableImageView {
    /**
     * Null until setOnTouchEvent is called; each later call replaces it.
     */
    public Function0<Unit> clickCallback = null;

    public ClickableShapeImageView(Context context) {
        super(context, (AttributeSet)null, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        this.setOnTouchListener(new ClickForwardingTouchListener(this));
    }

    @Override
    public final boolean performClick() {
        // The regular click listener and accessibility handling run first; the callback runs
        // afterwards and does not change the returned value.
        boolean performed = super.performClick();
        Function0<Unit> callback = this.clickCallback;
        if (callback != null) {
            callback.invoke();
        }

        return performed;
    }

    public final void setOnTouchEvent(Function0<Unit> event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this.clickCallback = event;
    }

}
