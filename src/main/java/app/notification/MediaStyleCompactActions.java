package app.notification;

import app.notification.compat.NotificationBuilderAccessor;
import app.notification.compat.NotificationStyle;
import app.notification.compat.PlatformNotificationBuilder;

/**
 * A notification style that applies a platform MediaStyle showing the given actions in the
 * compact view.
 */
public final class MediaStyleCompactActions extends NotificationStyle {
    /**
     * Indices of the actions shown in the compact view; null sets none.
     */
    public int[] compactActions = null;

    @Override
    public void apply(NotificationBuilderAccessor builder) {
        // Only works when the accessor is a PlatformNotificationBuilder; any other type throws
        // ClassCastException. No media session is attached.
        MediaStyleHelper.applyStyle(((PlatformNotificationBuilder) builder).builder,
                MediaStyleHelper.configure(MediaStyleHelper.create(),
                        compactActions,
                        null));
    }

    @Override
    public void buildContentView() {
    }

    @Override
    public void buildBigContentView() {
    }
}
