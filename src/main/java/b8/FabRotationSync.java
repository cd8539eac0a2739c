package b8;

import android.view.ViewTreeObserver;

// Keeps the stored rotation in sync with the view's rotation before each draw.
public final class FabRotationSync implements ViewTreeObserver.OnPreDrawListener {
    public final com.google.android.material.floatingactionbutton.d_2 fab;

    public FabRotationSync(com.google.android.material.floatingactionbutton.d_2 fab) {
        this.fab = fab;
    }

    @Override
    public final boolean onPreDraw() {
        com.google.android.material.floatingactionbutton.d_2 fab = this.fab;

        float rotation = fab.w.getRotation();

        // Acts only when the rotation changed, so frames without a change skip the update call.
        if (fab.p != rotation) {
            fab.p = rotation;
            fab.u();
        }

        // Returning true lets the draw go ahead.
        return true;
    }
}
