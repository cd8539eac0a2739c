package app.ui.binding;

import android.view.ViewGroup;

import app.viewbinding.Binding;

/**
 * Holds two view groups and a kind tag chosen by the caller. No views are looked up here.
 */
public final class TwoGroupBinding implements Binding {

  public final int kind;
  public final ViewGroup root;
  public final ViewGroup content;

  public TwoGroupBinding(ViewGroup root, ViewGroup content, int kind) {
    this.kind = kind;
    this.root = root;
    this.content = content;
  }
}
