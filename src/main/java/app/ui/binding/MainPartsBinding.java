package app.ui.binding;

import android.widget.LinearLayout;

import com.melvizo.privomex.backend.views.main_parts.Content;
import com.melvizo.privomex.backend.views.main_parts.Header;

import androidx.viewbinding.ViewBinding;

/**
 * Holds a linear layout root together with its Content and Header views, so screens reach both
 * parts without a view lookup.
 */
public final class MainPartsBinding implements ViewBinding {

  public final LinearLayout root;
  public final Content content;
  public final Header header;

  public MainPartsBinding(LinearLayout linearLayout, Content content, Header header) {
    this.root = linearLayout;
    this.content = content;
    this.header = header;
  }

  /**
   * Returns the enclosing linear layout, not the content or header view.
   */
  @Override
  public final LinearLayout getRoot() {
    return root;
  }
}
