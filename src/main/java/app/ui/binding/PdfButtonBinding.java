/*
 * Binds an existing frame layout that contains a progress bar and a view-PDF button. Both are
 * found by recursive search, and bind fails with an exception if either is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.button.MaterialButton;

import app.util.AppUtils;
import androidx.viewbinding.ViewBinding;
import ie.golfireland.getintogolf.R;

public final class PdfButtonBinding implements ViewBinding {

  public final FrameLayout root;
  public final ContentLoadingProgressBar progressBar;
  public final MaterialButton viewPdfButton;

  public PdfButtonBinding(FrameLayout frameLayout, ContentLoadingProgressBar contentLoadingProgressBar,
      MaterialButton materialButton) {
    this.root = frameLayout;
    this.progressBar = contentLoadingProgressBar;
    this.viewPdfButton = materialButton;
  }

  /**
   * The progress bar is checked before the button, and i holds the id of the first missing view.
   * If both are missing, only progressBar is named in the message. The view must be a FrameLayout,
   * or the final cast throws.
   */
  public static PdfButtonBinding bind(View view) {
    int i;
    ContentLoadingProgressBar contentLoadingProgressBar =
        (ContentLoadingProgressBar) AppUtils.findViewByIdRecursive(view,
            R.id.progressBar);
    if (contentLoadingProgressBar != null) {
      MaterialButton materialButton =
          (MaterialButton) AppUtils.findViewByIdRecursive(view, R.id.viewPdfBtn);
      if (materialButton != null) {
        return new PdfButtonBinding((FrameLayout) view, contentLoadingProgressBar, materialButton);
      }
      i = R.id.viewPdfBtn;
    } else {
      i = R.id.progressBar;
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }

  @Override
  public final FrameLayout getRoot() {
    return root;
  }
}
