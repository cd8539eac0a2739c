package playback

import android.media.MediaPlayer
import android.widget.VideoView
import com.melvizo.privomex.ui.video.FullScreenVideoActivity

/**
 * Starts the full-screen video where the inline one was, once it is ready, and sizes it.
 */
class PreparedListener(
    private val activity: FullScreenVideoActivity,
    private val videoView: VideoView,
    private val position: Int
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        activity.videoWidth = mp.videoWidth
        activity.containerWidth = activity.binding.root.width
        activity.adjustLayoutParams()
        videoView.seekTo(position)
        videoView.start()
    }
}
