/*
 * A shared, stateless listener that starts playback as soon as a MediaPlayer finishes preparing.
 */
package app.task;

import android.media.MediaPlayer;

import com.melvizo.privomex.domain.service.MediaPlayerService;

public final class PreparedStartListener implements MediaPlayer.OnPreparedListener {

    public static final PreparedStartListener INSTANCE = new PreparedStartListener();

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // reading the field makes sure MediaPlayerService is initialized
        int none = MediaPlayerService.NONE;
        // start is valid here because onPrepared runs only once the player has reached the
        // prepared state.
        mediaPlayer.start();
    }
}
