/*
 * Thin wrappers over platform Notification.MediaStyle: create makes a style, configure sets
 * compact-view actions and a session token when given, and applyStyle attaches the style to a
 * builder.
 */
package app.notification;

import android.app.Notification;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Helpers for building and applying a platform {@link Notification.MediaStyle}.
 */
public final class MediaStyleHelper {
    public static Notification.MediaStyle create() {
        return new Notification.MediaStyle();
    }

    public static Notification.MediaStyle configure(Notification.MediaStyle style,
                                                    int[] actions,
                                                    MediaSessionCompat.Token token) {
        // A null actions array or token leaves that part of the style unset, so callers may pass
        // null for either.
        if (actions != null) {
            setCompactViewActions(style, actions);
        }
        if (token != null) {
            // getToken returns the wrapped platform token as Object, so it is cast to the
            // MediaSession.Token the framework style takes.
            setMediaSession(style, (MediaSession.Token) token.getToken());
        }
        return style;
    }

    public static void applyStyle(Notification.Builder builder, Notification.MediaStyle style) {
        builder.setStyle(style);
    }

    public static void setCompactViewActions(Notification.MediaStyle style, int... actions) {
        // The values are indexes into the actions already added to the notification builder.
        style.setShowActionsInCompactView(actions);
    }

    public static void setMediaSession(Notification.MediaStyle style,
                                       MediaSession.Token token) {
        style.setMediaSession(token);
    }

}
