/*
 * Binds the pdf_content_page layout: a LinearLayoutCompat root containing one PinchRecyclerView
 * found by id. inflate creates the tree and passes it to bind, which throws with the view's
 * resource name when the child is not found.
 */
package io.privomex.plugin.golfireland.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import io.privomex.plugin.golfireland.R;
import io.privomex.plugin.golfireland.view.certiticate.PinchRecyclerView;

import app.util.AppUtils;

public final class PdfContentPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final PinchRecyclerView recyclerView;

  public PdfContentPageBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull PinchRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfContentPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfContentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching; the addView afterwards is the only way it is
    // attached, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pdf_content_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfContentPageBinding bind(@NonNull View rootView) {
    // id is assigned before the lookup, so the error path after the labeled block can report which
    // view was missing.
    int id;
    missingId: {
      id = R.id.recyclerView;
      PinchRecyclerView recyclerView = (PinchRecyclerView) AppUtils.findViewByIdRecursive(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded; a root that is not a LinearLayoutCompat fails here
      // at the cast.
      return new PdfContentPageBinding((LinearLayoutCompat) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
