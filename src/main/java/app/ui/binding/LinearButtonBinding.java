package app.ui.binding;

import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

/**
 * Pairs a linear layout root with a material button inside it for direct access.
 */
public final class LinearButtonBinding implements ViewBinding {

  public final LinearLayout root;
  public final MaterialButton button;

  public LinearButtonBinding(LinearLayout linearLayout, MaterialButton materialButton,
      LinearLayout linearLayout2) {
    this.root = linearLayout;
    this.button = materialButton;
  }

  /**
   * Returns the layout passed first to the constructor.
   */
  @Override
  public final LinearLayout getRoot() {
    return root;
  }
}
