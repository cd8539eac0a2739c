package listeners;

import android.view.View;

import com.melvizo.privomex.plugin.camera.CameraStepView;
import com.melvizo.privomex.plugin.camera.VideoCapturePart;

import kotlin.jvm.functions.Function0;

/**
 * Click listener of the retake button: runs the given action. kind 0 is the photo step's view (CameraStepView),
 * kind 1 the video step's view (VideoCapturePart).
 */
public final class RecaptureClickListener implements View.OnClickListener {
    public final Function0 listener;
    public final int kind;

    public RecaptureClickListener(Function0 listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            CameraStepView.onRecaptureClick(listener, view);
        } else {
            VideoCapturePart.onRecaptureClick(listener, view);
        }
    }
}
