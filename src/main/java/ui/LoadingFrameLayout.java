/*
 * A frame that inflates the loading_fragment layout into itself and wraps its root and progress
 * bar in a ProgressBinding. It tints the bar's progress and indeterminate drawables with the theme
 * color, so either mode shows that color.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.ProgressBinding;

import app.util.CommonUtilsKt;

import ie.golfireland.getintogolf.R;

import kotlin.jvm.internal.Intrinsics;

import app.util.DateTimeUtils;

import app.util.AppUtils;

public final class LoadingFrameLayout extends FrameLayout {

    public final ProgressBinding binding;

    /**
     * This reads through the binding, so it works only after the constructor has assigned the
     * binding.
     */
    private final ContentLoadingProgressBar getProgressBar() {
        ContentLoadingProgressBar progressBar = this.getBinding().progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "view.progressBar");
        return progressBar;
    }

    public ViewBinding getView() {
        return this.getBinding();
    }

    public LoadingFrameLayout(Context context) {
        super(context, null, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        // The layout is inflated with attachToRoot set to false and then added explicitly, so
        // inflatedLayout is the layout's own root.
        final View inflatedLayout = LayoutInflater.from(context).inflate(R.layout.loading_fragment, this, false);
        addView(inflatedLayout);
        // The search is recursive, so the bar may sit at any depth. The root must be a
        // LinearLayoutCompat for the cast below to succeed.
        ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) AppUtils.findViewByIdRecursive(inflatedLayout, R.id.progressBar);
        if (progressBar != null) {
            this.binding = new ProgressBinding((LinearLayoutCompat) inflatedLayout, progressBar);
            this.getProgressBar().setProgressTintList(CommonUtilsKt.toColorStateList(DateTimeUtils.getThemeColor(context)));
            this.getProgressBar().setIndeterminateTintList(CommonUtilsKt.toColorStateList(DateTimeUtils.getThemeColor(context)));
            return;
        } else {
            String missingId = inflatedLayout.getResources().getResourceName(R.id.progressBar);
            // A missing bar throws with the resource name, so no instance ever exists with a null
            // binding.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    public ProgressBinding getBinding() {
        return this.binding;
    }
}
