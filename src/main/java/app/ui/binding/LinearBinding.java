package app.ui.binding;

import android.widget.LinearLayout;

import app.viewbinding.Binding;

public final class LinearBinding implements Binding {

  /**
   * Only the first layout passed in is kept, as root.
   */
  public final LinearLayout root;

  public LinearBinding(LinearLayout linearLayout, LinearLayout linearLayout2) {
    this.root = linearLayout;
  }
}
