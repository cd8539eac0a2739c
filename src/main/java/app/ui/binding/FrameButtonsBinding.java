/*
 * Wraps a frame layout root and returns it typed as FrameLayout, so callers need no cast.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;

public final class FrameButtonsBinding implements ViewBinding {

  public final FrameLayout root;

  public FrameButtonsBinding(FrameLayout frameLayout, ImageButton imagebutton, ImageButton imagebutton1) {
    this.root = frameLayout;
  }

  @Override
  public final FrameLayout getRoot() {
    return root;
  }
}
