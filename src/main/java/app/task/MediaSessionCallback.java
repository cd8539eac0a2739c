/*
 * Handles media-session play and pause commands by redrawing the service's notification and
 * toggling its MediaPlayer. Each handler shows the button for the opposite action: after pause the
 * notification offers a play button tagged action_play, and after play a pause button tagged
 * action_pause. All state is read directly from the shared fields of MediaPlayerService: mediaUri,
 * notificationTitle and mediaPlayer.
 */
package app.task;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.net.Uri;

import com.melvizo.privomex.domain.service.MediaPlayerService;

import ie.golfireland.getintogolf.R;

import kotlin.jvm.internal.Intrinsics;

public final class MediaSessionCallback extends MediaSession.Callback {

    public final MediaPlayerService service;

    @Override
    public void onPause() {
        // The notification is updated before the player is touched, so it changes even when no
        // player exists yet.
        super.onPause();
        MediaPlayerService mediaPlayerService = this.service;
        Context applicationContext = mediaPlayerService.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        MediaPlayerService mediaPlayerService2 = this.service;
        Uri uri = mediaPlayerService2.mediaUri;
        String str = mediaPlayerService2.notificationTitle;
        String string = mediaPlayerService2.getString(R.string.audio_play_button);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.audio_play_button)");

        // After pausing, the play icon, its label and the action_play string are passed together
        // in one buildNotification call.
        MediaPlayerService.showNotification(mediaPlayerService, MediaPlayerService.buildNotification(applicationContext, uri, str, android.R.drawable.ic_media_play, string, "action_play"));
        MediaPlayer mediaPlayer = this.service.mediaPlayer;
        // The null and isPlaying checks mean that pausing an absent or already paused player does
        // nothing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onPlay() {
        super.onPlay();
        MediaPlayerService mediaPlayerService = this.service;
        Context applicationContext = mediaPlayerService.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        MediaPlayerService mediaPlayerService2 = this.service;
        Uri uri = mediaPlayerService2.mediaUri;
        String str = mediaPlayerService2.notificationTitle;
        String string = mediaPlayerService2.getString(R.string.audio_pause_button);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.audio_pause_button)");

        // After starting, the pause icon, its label and the action_pause string are paired in the
        // same way.
        MediaPlayerService.showNotification(mediaPlayerService, MediaPlayerService.buildNotification(applicationContext, uri, str, android.R.drawable.ic_media_pause, string, "action_pause"));
        MediaPlayer mediaPlayer = this.service.mediaPlayer;
        // start is called only on a player that exists and is not already playing.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Keeps the service it controls; every callback reads the service's current state at the
     * moment it runs.
     */
    public MediaSessionCallback(MediaPlayerService mediaPlayerService) {
        this.service = mediaPlayerService;
    }
}
