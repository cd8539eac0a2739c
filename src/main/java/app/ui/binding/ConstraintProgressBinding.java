/*
 * Holds a constraint-layout root, a linear container and a content-loading progress bar, letting
 * callers show or hide progress without a view lookup.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import androidx.viewbinding.ViewBinding;

public final class ConstraintProgressBinding implements ViewBinding {

  public final ConstraintLayout root;
  public final LinearLayout container;
  public final ContentLoadingProgressBar progressBar;

  public ConstraintProgressBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout,
      ContentLoadingProgressBar contentLoadingProgressBar) {
    this.root = constraintLayout;
    this.container = linearLayout;
    this.progressBar = contentLoadingProgressBar;
  }

  /**
   * Returns the constraint layout passed first to the constructor, not the linear container.
   */
  @Override
  public final ConstraintLayout getRoot() {
    return root;
  }
}
