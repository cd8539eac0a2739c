/*
 * Gives two factory methods for different layouts, each tagged with a kind value, while getRoot
 * returns the root whatever the kind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import androidx.viewbinding.ViewBinding;
import ie.golfireland.getintogolf.R;

import java.util.Objects;

public final class SearchListBinding implements ViewBinding {

  public final int kind;
  public final ViewGroup root;
  public final View searchView;

  /**
   * The inflated root is itself the SearchView, so it is passed as both root and searchView with
   * kind 3. requireNonNull reports a null inflate result with the message "rootView".
   */
  public static SearchListBinding inflate(LayoutInflater layoutInflater) {
    View view = layoutInflater.inflate(R.layout.search_list, null, false);
    Objects.requireNonNull(view, "rootView");
    SearchView view2 = (SearchView) view;
    return new SearchListBinding(view2, view2, 3);
  }

  /** The full-screen image screen: a frame with the image view (searchView holds the image view). */
  public static SearchListBinding inflateImage(LayoutInflater layoutInflater) {
    // The root is cast to ViewGroup, and the image view is looked up without a null check.
    ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.full_screen_image, null, false);
    return new SearchListBinding(view, view.findViewById(R.id.fullScreenImage), 1);
  }

  public SearchListBinding(ViewGroup viewGroup, View view, int kind) {
    this.kind = kind;
    this.root = viewGroup;
    this.searchView = view;
  }

  @Override
  public final ViewGroup getRoot() {
    return root;
  }
}
