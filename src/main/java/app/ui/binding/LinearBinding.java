/*
 * Wraps a linear layout root and returns it typed, so callers need no cast.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LinearBinding implements ViewBinding {

  public final LinearLayout root;

  public LinearBinding(LinearLayout linearLayout, LinearLayout linearLayout2) {
    this.root = linearLayout;
  }

  @Override
  public final LinearLayout getRoot() {
    return root;
  }
}
