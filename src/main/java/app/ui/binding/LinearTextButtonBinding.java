package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds a linear layout root with a title text view and an action button, so callers can set text
 * and click handlers directly.
 */
public final class LinearTextButtonBinding implements ViewBinding {

  public final LinearLayout root;
  public final TextView title;
  public final Button actionButton;

  public LinearTextButtonBinding(LinearLayout linearLayout, TextView textView, Button button) {
    this.root = linearLayout;
    this.title = textView;
    this.actionButton = button;
  }

  @Override
  public final LinearLayout getRoot() {
    return root;
  }
}
