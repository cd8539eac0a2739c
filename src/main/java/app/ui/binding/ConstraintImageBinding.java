/*
 * Keeps an outer constraint layout, an inner constraint layout and the image and title views
 * inside them, so callers can reach each directly.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ConstraintImageBinding implements ViewBinding {

  public final ConstraintLayout root;
  public final ConstraintLayout content;
  public final ImageView image;
  public final TextView title;

  public ConstraintImageBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2,
      ImageView imageView,
      TextView textView) {
    this.root = constraintLayout;
    this.content = constraintLayout2;
    this.image = imageView;
    this.title = textView;
  }

  /**
   * Returns the outer layout, not content, even though both are constraint layouts.
   */
  @Override
  public final ConstraintLayout getRoot() {
    return root;
  }
}
