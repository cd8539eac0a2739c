package app.ui.binding;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/**
 * Holds two view groups and a kind tag chosen by the caller. No views are looked up here.
 */
public final class TwoGroupBinding implements ViewBinding {

  public final int kind;
  public final ViewGroup root;
  public final ViewGroup content;

  public TwoGroupBinding(ViewGroup root, ViewGroup content, int kind) {
    this.kind = kind;
    this.root = root;
    this.content = content;
  }

  @Override
  public final ViewGroup getRoot() {
    return root;
  }
}
