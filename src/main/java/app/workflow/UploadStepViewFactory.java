/*
 * A zero-argument function that inflates the upload_step layout, adds it to the StatusView and
 * returns an UploadStepBinding over four required child views. The lookups are nested, and id is
 * set to each view before it is sought. If a view is missing, the method throws with that view's
 * resource name, and the inflated view stays attached to the StatusView even then.
 */
package app.workflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import binding.UploadStepBinding;
import ie.golfireland.getintogolf.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UploadStepViewFactory extends Lambda implements Function0 {
    public final Context context;

    // the container the inflated upload step is added to
    public final StatusView statusView;

    public UploadStepViewFactory(Context context, StatusView statusView) {
        super(0);
        this.context = context;
        this.statusView = statusView;
    }

    @Override
    public final Object invoke() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        ViewGroup container = this.statusView;
        // attachToRoot is false, so inflate returns the layout's own root, which the next line
        // adds; with true it would return the container instead.
        View view = inflater.inflate(R.layout.upload_step, container, false);
        container.addView(view);
        // binds the child views; the id of the first missing one is reported
        int id = R.id.errorContainer;
        LinearLayout errorContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.errorContainer);
        if (errorContainer != null) {
            id = R.id.progressContainer;
            LinearLayout progressContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.progressContainer);
            if (progressContainer != null) {
                id = R.id.retry_button;
                MaterialButton retryButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.retry_button);
                if (retryButton != null) {
                    // The cast requires the layout's top element to be a LinearLayout, otherwise
                    // it throws ClassCastException.
                    LinearLayout root = (LinearLayout) view;
                    id = R.id.upload_progressBar;
                    ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(view,
                            R.id.upload_progressBar);
                    if (progressBar != null) {
                        return new UploadStepBinding(root, errorContainer, progressContainer, retryButton, progressBar);
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. For example, if progressContainer is
        // missing, id still holds R.id.progressContainer, so that name goes into the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
