/*
 * Binds the row_grid_step layout: a LinearLayout root, also exposed as gridList, and a
 * RecyclerView looked up by id. bind throws with the resource name of row_recyclerView if that
 * lookup returns null.
 */
package io.privomex.plugin.golfireland.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.privomex.plugin.golfireland.R;

import app.util.AppUtils;

public final class RowGridStepBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is the same view as rootView; bind casts the root for both fields.
   */
  @NonNull
  public final LinearLayout gridList;

  @NonNull
  public final RecyclerView rowRecyclerView;

  public RowGridStepBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout gridList,
      @NonNull RecyclerView rowRecyclerView) {
    this.rootView = rootView;
    this.gridList = gridList;
    this.rowRecyclerView = rowRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGridStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGridStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached by hand only when asked, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.row_grid_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGridStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken directly from the root, so it has no id lookup and no failure branch.
      LinearLayout gridList = (LinearLayout) rootView;

      id = R.id.row_recyclerView;
      RecyclerView rowRecyclerView = (RecyclerView) AppUtils.findViewByIdRecursive(rootView, id);
      if (rowRecyclerView == null) {
        break missingId;
      }

      return new RowGridStepBinding((LinearLayout) rootView, gridList, rowRecyclerView);
    }
    // Only row_recyclerView can reach here, since it is the one lookup inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
