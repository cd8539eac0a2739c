package app.ui.binding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import app.viewbinding.Binding;

/**
 * Pairs a compat linear root with its loading progress bar, both supplied by the caller.
 */
public final class ProgressBinding implements Binding {

  public final LinearLayoutCompat root;
  public final ContentLoadingProgressBar progressBar;

  public ProgressBinding(LinearLayoutCompat linearLayoutCompat,
      ContentLoadingProgressBar contentLoadingProgressBar) {
    this.root = linearLayoutCompat;
    this.progressBar = contentLoadingProgressBar;
  }
}
