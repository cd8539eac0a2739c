package playback

import com.melvizo.privomex.ui.video.FullScreenVideoActivity

/**
 * The full-screen toggle of the full-screen video: leaves it, handing back the position.
 */
class FullscreenToggleHandler(private val activity: FullScreenVideoActivity) : () -> Unit {
    override fun invoke() {
        activity.finishWithPosition()
    }
}
