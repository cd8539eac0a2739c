/*
 * Starts playback from the beginning once a MediaPlayer finishes preparing, by seeking to zero
 * before start.
 */
package app.workflow;

import android.media.MediaPlayer;

public final class RewindOnPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }
}
