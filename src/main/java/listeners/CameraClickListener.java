package listeners;

import android.view.View;

import com.melvizo.privomex.plugin.camera.CameraStepView;

import kotlin.jvm.functions.Function0;

/**
 * Click listener of the photo step's capture button (CameraStepView): runs the given action. kind tells which view's
 * click it is; this one serves a single view.
 */
public final class CameraClickListener implements View.OnClickListener {
    public final Function0 listener;
    public final int kind;

    public CameraClickListener(Function0 listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        CameraStepView.onCameraClick(listener, view);
    }
}
