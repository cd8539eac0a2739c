package app.ui.binding;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds a root group and a container group, with a kind value that getRootLayout switches on.
 */
public final class GroupLinearBinding implements ViewBinding {

  public final int kind;
  public final ViewGroup root;
  public final ViewGroup container;

  public GroupLinearBinding(ViewGroup viewGroup, ViewGroup viewGroup2, int kind) {
    this.kind = kind;
    this.root = viewGroup;
    this.container = viewGroup2;
  }

  /**
   * Every kind falls to the default branch and casts root to LinearLayout, so a root of any other
   * ViewGroup type throws ClassCastException here.
   */
  public final LinearLayout getRootLayout() {
    switch (this.kind) {
      default:
        return (LinearLayout) this.root;
    }
  }

  @Override
  public final LinearLayout getRoot() {
    return getRootLayout();
  }
}
