package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.android.material.appbar.MaterialToolbar;

import ie.golfireland.getintogolf.R;

import androidx.viewbinding.ViewBinding;

/**
 * Holds two view groups and a kind tag chosen by the caller. No views are looked up here.
 */
public final class TwoGroupBinding implements ViewBinding {

  public final int kind;
  public final ViewGroup root;
  public final ViewGroup content;

  /** The step header's toolbar (layout view_header); null for the other kinds. */
  public final MaterialToolbar toolbar;

  public TwoGroupBinding(ViewGroup root, ViewGroup content, int kind) {
    this(root, content, null, kind);
  }

  public TwoGroupBinding(ViewGroup root, ViewGroup content, MaterialToolbar toolbar, int kind) {
    this.kind = kind;
    this.root = root;
    this.content = content;
    this.toolbar = toolbar;
  }

  /** Inflates the step header (a toolbar) into parent, which becomes root and content. */
  public static TwoGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.view_header, parent, attachToParent);
    return new TwoGroupBinding(root, root, (MaterialToolbar) root.findViewById(R.id.toolbar), 0);
  }

  @Override
  public final ViewGroup getRoot() {
    return root;
  }
}
