/*
 * Binds the grid_item layout: a CardView root holding an action button, an image, a platform icon,
 * a circular progress indicator and a text container. inflate builds the view tree and passes it
 * to bind. bind looks up each required child by id and throws with the missing id's resource name
 * if any lookup returns null.
 */
package io.privomex.plugin.golfireland.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.util.AppUtils;

import io.privomex.plugin.golfireland.R;

public final class GridItemBinding implements ViewBinding {
  /**
   * rootView and container are the same CardView, because bind casts the root for both.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AppCompatImageButton actionBtn;

  @NonNull
  public final CardView container;

  @NonNull
  public final ImageView itemIv;

  @NonNull
  public final ImageView platformIcon;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final LinearLayout textContainer;

  public GridItemBinding(@NonNull CardView rootView, @NonNull AppCompatImageButton actionBtn,
      @NonNull CardView container, @NonNull ImageView itemIv, @NonNull ImageView platformIcon,
      @NonNull CircularProgressIndicator progress, @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.container = container;
    this.itemIv = itemIv;
    this.platformIcon = platformIcon;
    this.progress = progress;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached and is added to parent by hand afterwards, so parent must be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so after a break, id names the view that was missing; the
    // break jumps straight to the error path below the block.
    int id;
    missingId: {
      id = R.id.actionBtn;
      AppCompatImageButton actionBtn = (AppCompatImageButton) AppUtils.findViewByIdRecursive(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup and cannot be missing.
      CardView container = (CardView) rootView;

      id = R.id.itemIv;
      ImageView itemIv = (ImageView) AppUtils.findViewByIdRecursive(rootView, id);
      if (itemIv == null) {
        break missingId;
      }

      id = R.id.platformIcon;
      ImageView platformIcon = (ImageView) AppUtils.findViewByIdRecursive(rootView, id);
      if (platformIcon == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = (CircularProgressIndicator) AppUtils.findViewByIdRecursive(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = (LinearLayout) AppUtils.findViewByIdRecursive(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      return new GridItemBinding((CardView) rootView, actionBtn, container, itemIv, platformIcon,
          progress, textContainer);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
