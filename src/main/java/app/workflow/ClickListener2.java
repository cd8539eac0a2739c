package app.workflow;

import android.view.View;

/**
 * The retry button of a RetryProgressLayout: hides itself, shows the progress again and asks the
 * step to load anew.
 */
public final class ClickListener2 implements View.OnClickListener {
    public final RetryProgressLayout layout;
    public final Refreshable refreshable;
    public final int kind;

    public ClickListener2(RetryProgressLayout layout, Refreshable refreshable, int kind) {
        this.layout = layout;
        this.refreshable = refreshable;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        layout.retryButton.setVisibility(View.GONE);
        layout.setProgressVisible(true);
        if (refreshable != null) {
            refreshable.refresh();
        }
    }
}
