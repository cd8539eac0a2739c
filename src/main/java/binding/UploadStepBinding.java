package binding;

import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.button.MaterialButton;

/**
 * The views of the upload_step layout (StatusView's content): the progress area, which StatusView
 * calls its content layout, and the error area with the retry button.
 */
public final class UploadStepBinding {
    public final LinearLayout root;
    public final LinearLayout errorLayout;
    public final LinearLayout contentLayout;
    public final MaterialButton retryButton;
    public final ContentLoadingProgressBar progressBar;

    public UploadStepBinding(LinearLayout root, LinearLayout errorContainer, LinearLayout progressContainer,
            MaterialButton retryButton, ContentLoadingProgressBar progressBar) {
        this.root = root;
        this.errorLayout = errorContainer;
        this.contentLayout = progressContainer;
        this.retryButton = retryButton;
        this.progressBar = progressBar;
    }
}
