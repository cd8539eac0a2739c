/*
 * Function0 that inflates the upload step layout, appends it to the parent LoadingMessageLayout,
 * and returns a ConstraintProgressBinding over its root, text container and progress bar.
 */
package app.workflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import ie.golfireland.getintogolf.R;

import app.ui.binding.ConstraintProgressBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UploadStepInflater extends Lambda implements Function0 {
    public final Context context;
    public final LoadingMessageLayout parentLayout;

    @Override
    public final Object invoke() {
        LayoutInflater from = LayoutInflater.from(this.context);
        ViewGroup loadingMessageLayout = this.parentLayout;
        // With attachToRoot false, the inflater returns the layout's own root and uses the parent
        // only for layout params, so the view must be added by hand on the next line.
        View inflate = from.inflate(R.layout.simulate_upload_step, loadingMessageLayout, false);
        // Appended as the last child, and each invoke adds another copy. The lookups below run
        // after this, so a missing child throws with the view already attached.
        loadingMessageLayout.addView(inflate);
        int i = R.id.textContainer;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.textContainer);
        if (linearLayout != null) {
            i = R.id.upload_progressBar;
            ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(inflate, R.id.upload_progressBar);
            if (contentLoadingProgressBar != null) {
                return new ConstraintProgressBinding((ConstraintLayout) inflate, linearLayout, contentLoadingProgressBar);
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public UploadStepInflater(Context context, LoadingMessageLayout loadingMessageLayout) {
        super(0);
        this.context = context;
        this.parentLayout = loadingMessageLayout;
    }
}
