package listeners;

import android.view.View;

import com.melvizo.privomex.plugin.camera.VideoCapturePart;

import kotlin.jvm.functions.Function0;

/**
 * Click listener of the video step's record button (VideoCapturePart): runs the given action. kind tells which view's
 * click it is; this one serves a single view.
 */
public final class RecordClickListener implements View.OnClickListener {
    public final Function0 listener;
    public final int kind;

    public RecordClickListener(Function0 listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        VideoCapturePart.onRecordClick(listener, view);
    }
}
