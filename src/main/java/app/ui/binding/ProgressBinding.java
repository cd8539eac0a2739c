/*
 * Pairs a LinearLayoutCompat root with a content-loading progress bar for direct access.
 */
package app.ui.binding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import androidx.viewbinding.ViewBinding;

public final class ProgressBinding implements ViewBinding {

  public final LinearLayoutCompat root;
  public final ContentLoadingProgressBar progressBar;

  public ProgressBinding(LinearLayoutCompat linearLayoutCompat,
      ContentLoadingProgressBar contentLoadingProgressBar) {
    this.root = linearLayoutCompat;
    this.progressBar = contentLoadingProgressBar;
  }

  /**
   * Returns the layout passed first to the constructor.
   */
  @Override
  public final LinearLayoutCompat getRoot() {
    return root;
  }
}
