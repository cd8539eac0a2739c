package app.workflow;

import android.view.MotionEvent;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

/**
 * Touch listener for {@link app.workflow.ClickableShapeImageView} that forwards touch events to
 * {@link android.view.View#performClick()}.
 *
 * <p>On {@code ACTION_UP}, calls {@code performClick()} and returns its result. On
 * {@code ACTION_DOWN}, returns {@code true}. For all other actions, returns {@code false}.</p>
 */
public final class ClickForwardingTouchListener implements View.OnTouchListener {
    public final ClickableShapeImageView owner;

    public ClickForwardingTouchListener(ClickableShapeImageView owner) {
        this.owner = owner;
    }

    /**
     * Returning true on ACTION_DOWN (0) keeps the rest of the gesture coming to this listener, so
     * ACTION_UP (1) can trigger the click. Other actions return false.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ClickableShapeImageView owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        int action = event.getAction();
        boolean handled = true;
        if (action == 1) { // ACTION_UP
            return owner.performClick();
        } else if (event.getAction() != 0) {
            handled = false;
        }
        return handled;
    }
}
