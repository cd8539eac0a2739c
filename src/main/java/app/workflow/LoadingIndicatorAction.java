/*
 * Restores a button once loading ends: the button becomes visible again and the progress bar is
 * hidden.
 */
package app.workflow;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadingIndicatorAction extends Lambda implements Function0 {
    public final Button button;
    public final ProgressBar progressBar;

    public LoadingIndicatorAction(Button button, ProgressBar progressBar) {
        super(0);
        this.button = button;
        this.progressBar = progressBar;
    }

    @Override
    public final Object invoke() {
        this.button.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the progress bar takes no space and the button can occupy
        // it.
        this.progressBar.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }
}
