/*
 * Binds the pdf_step layout: a FrameLayout root with a ContentLoadingProgressBar and a
 * MaterialButton, each found by id. The lookups run in a fixed order and stop at the first one
 * that returns null. The exception raised names that view's id.
 */
package io.privomex.plugin.golfireland.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import io.privomex.plugin.golfireland.R;

import app.util.AppUtils;

public final class PdfStepBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final MaterialButton viewPdfBtn;

  public PdfStepBinding(@NonNull FrameLayout rootView,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull MaterialButton viewPdfBtn) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.viewPdfBtn = viewPdfBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only on request, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pdf_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfStepBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break from the labeled block leaves it naming
    // the first missing view; if both views are missing, only progressBar is reported.
    int id;
    missingId: {
      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) AppUtils.findViewByIdRecursive(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.viewPdfBtn;
      MaterialButton viewPdfBtn = (MaterialButton) AppUtils.findViewByIdRecursive(rootView, id);
      if (viewPdfBtn == null) {
        break missingId;
      }

      return new PdfStepBinding((FrameLayout) rootView, progressBar, viewPdfBtn);
    }
    // Converts the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
