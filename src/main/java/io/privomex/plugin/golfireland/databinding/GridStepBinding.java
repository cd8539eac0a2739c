/*
 * Binds the grid_step layout, whose root is itself the grid's RecyclerView, so binding needs no
 * child lookup and never reports a missing view.
 */
package io.privomex.plugin.golfireland.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.privomex.plugin.golfireland.R;

public final class GridStepBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  /**
   * This is the same object as rootView.
   */
  @NonNull
  public final RecyclerView gridRecyclerView;

  public GridStepBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView gridRecyclerView) {
    this.rootView = rootView;
    this.gridRecyclerView = gridRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static GridStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only on request, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.grid_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridStepBinding bind(@NonNull View rootView) {
    // This is the only failure bind reports itself; a root that is not a RecyclerView fails at the
    // cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView gridRecyclerView = (RecyclerView) rootView;

    return new GridStepBinding((RecyclerView) rootView, gridRecyclerView);
  }
}
