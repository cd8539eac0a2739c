package app.notification;

import android.widget.RemoteViews;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

/**
 * A notification style that applies a platform MediaStyle showing the given actions in the
 * compact view.
 */
public final class MediaStyleCompactActions extends NotificationCompat.Style {
    /**
     * Indices of the actions shown in the compact view; null sets none.
     */
    public int[] compactActions = null;

    @Override
    public void apply(NotificationBuilderWithBuilderAccessor builder) {
        // No media session is attached.
        MediaStyleHelper.applyStyle(builder.getBuilder(),
                MediaStyleHelper.configure(MediaStyleHelper.create(),
                        compactActions,
                        null));
    }

    @Override
    public RemoteViews makeContentView(NotificationBuilderWithBuilderAccessor builder) {
        return null;
    }

    @Override
    public RemoteViews makeBigContentView(NotificationBuilderWithBuilderAccessor builder) {
        return null;
    }
}
