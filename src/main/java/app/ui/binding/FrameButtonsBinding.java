package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.viewbinding.Binding;

public final class FrameButtonsBinding implements Binding {

  /**
   * The root frame is the only view this binding exposes.
   */
  public final FrameLayout root;

  public FrameButtonsBinding(FrameLayout frameLayout, ImageButton imagebutton, ImageButton imagebutton1) {
    this.root = frameLayout;
  }
}
