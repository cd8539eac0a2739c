package playback

import android.media.MediaPlayer
import android.view.View
import com.melvizo.privomex.ui.video.FullScreenVideoActivity

/**
 * Hides the full-screen video's spinner once the first frame is drawn.
 */
class InfoListener(private val activity: FullScreenVideoActivity) : MediaPlayer.OnInfoListener {
    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            activity.binding.progressBar.visibility = View.GONE
        }
        return false
    }
}
