package app.workflow;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvizo.privomex.domain.service.MediaPlayerService;

/**
 * Audio item of a display step: its title with a play and a pause button, which hand the audio to
 * MediaPlayerService (it plays in the background, with a media notification).
 */
public final class AudioPlayerView extends LinearLayout {
    /** State of a new player view: nothing asked of the service yet. */
    public static final int DEFAULT_STATE = 0;

    public final Uri audioUrl;
    public final String audioTitle;

    public AudioPlayerView(Context context, Uri audioUrl, String audioTitle) {
        super(context);
        this.audioUrl = audioUrl;
        this.audioTitle = audioTitle;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        ImageButton play = new ImageButton(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        play.setContentDescription("play");
        play.setOnClickListener(view -> context.startService(
                MediaPlayerService.createIntent(context, this.audioUrl, this.audioTitle, "action_play")));
        addView(play);

        ImageButton pause = new ImageButton(context);
        pause.setImageResource(android.R.drawable.ic_media_pause);
        pause.setContentDescription("pause");
        pause.setOnClickListener(new ClickDispatcher(context, this, 1));
        addView(pause);

        TextView title = new TextView(context);
        title.setText(audioTitle);
        addView(title);
    }
}
