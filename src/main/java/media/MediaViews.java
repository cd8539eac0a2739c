package media;

import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import androidx.activity.result.ActivityResultLauncher;

import com.melvizo.privomex.model.step.StackItem;
import com.melvizo.privomex.ui.video.FullScreenVideoActivity;

import kotlin.jvm.internal.Ref;

/**
 * The full-screen toggle of a display step's inline video.
 */
public final class MediaViews {

    private MediaViews() {
    }

    /**
     * Pauses the inline video and opens it full screen where it stands; the launcher's callback
     * gets the position back when the user leaves full screen.
     */
    public static void showFullscreen(Ref.ObjectRef<VideoView> videoView, Context context, StackItem.Media.Video video,
            ActivityResultLauncher<Intent> launcher) {
        int position = 0;
        VideoView view = videoView.element;
        if (view != null) {
            position = view.getCurrentPosition();
            view.pause();
        }
        Intent intent = new Intent(context, FullScreenVideoActivity.class);
        intent.putExtra("FullScreenVideoActivity_filePath", video.getUrl());
        intent.putExtra("Display_videoPosition", position);
        launcher.launch(intent);
    }
}
