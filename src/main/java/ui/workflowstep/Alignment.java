package ui.workflowstep;

import android.view.Gravity;

/**
 * Alignment of a step's texts and buttons. gravity is the full gravity for a view,
 * horizontalGravity the horizontal part alone.
 */
public enum Alignment {
    START(Gravity.START, Gravity.START),
    CENTER(Gravity.CENTER, Gravity.CENTER_HORIZONTAL),
    END(Gravity.END, Gravity.END);

    public final int gravity;
    public final int horizontalGravity;

    Alignment(int gravity, int horizontalGravity) {
        this.gravity = gravity;
        this.horizontalGravity = horizontalGravity;
    }

    public int getValue() {
        return gravity;
    }
}
