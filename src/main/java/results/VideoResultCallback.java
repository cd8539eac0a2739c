/*
 * Resumes the inline video when the full-screen video screen returns. The result callback reads
 * the view through a shared Ref, so it uses whatever view the holder points to at that moment. It
 * seeks that view to the position carried in the returned intent and starts playback.
 */
package results;

import android.content.Intent;
import android.widget.VideoView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Ref;

/**
 * Back from the full-screen video: the inline video goes on where the full-screen one stopped.
 */
public final class VideoResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Ref.ObjectRef<VideoView> videoView;
    public final int kind;

    public VideoResultCallback(Ref.ObjectRef<VideoView> videoView, int kind) {
        this.videoView = videoView;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // The Ref is read when the result arrives, not at construction; if no view has been set by
        // then, nothing happens.
        VideoView view = videoView.element;
        if (data != null && view != null) {
            // A missing extra gives 0, so playback restarts from the beginning.
            view.seekTo(data.getIntExtra("Display_videoPosition", 0));
            view.start();
        }
    }
}
