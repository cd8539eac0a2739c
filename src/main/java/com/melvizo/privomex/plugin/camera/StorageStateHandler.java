/*
 * Handles gallery bitmap results for ImageCaptureFragment. A successful result is saved and shown
 * as the photo, Loading shows the progress bar and Empty hides it. The save runs through the
 * preview view's post, so it happens on that view's thread and only while the fragment still has a
 * preview.
 */
package com.melvizo.privomex.plugin.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.permission.BitmapResultContract;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StorageStateHandler extends Lambda<Unit> implements Function1<BitmapResultContract.BitmapResult, Unit> {

   public final ImageCaptureFragment fragment;

   public StorageStateHandler(ImageCaptureFragment fragment) {
      super(1);
      this.fragment = fragment;
   }

   /**
    * Casts without checking, so it is only reached from the Success branch below.
    */
   public static final void processCapturedBitmap(ImageCaptureFragment fragment, BitmapResultContract.BitmapResult state) {
      BitmapResultContract helper = fragment.storageHelper;
      Bitmap bitmap = ((BitmapResultContract.BitmapResult.Success) state).bitmap;
      Context context = fragment.requireContext();
      // Saving produces the file that becomes the step's answer, just as with a camera capture.
      fragment.showPhoto(helper.saveBitmap(bitmap, context));
   }

   @Override
   public Unit invoke(BitmapResultContract.BitmapResult state) {
      this.handleStorageState(state);
      return Unit.INSTANCE;
   }

   public final void handleStorageState(BitmapResultContract.BitmapResult state) {
      if (state instanceof BitmapResultContract.BitmapResult.Success) {
         ImageCaptureFragment captureFragment = this.fragment;
         View preview = captureFragment.previewView;
         // A result that arrives after onStop finds no preview and is dropped.
         if (preview != null) {
            preview.post(() -> processCapturedBitmap(captureFragment, state));
         }
      } else if (state instanceof BitmapResultContract.BitmapResult.Empty) {
         // Empty covers a pick that produced no bitmap. Only the spinner is hidden, and the
         // preview stays as it was.
         this.fragment.getCaptureView().hideProgress();
      } else if (state instanceof BitmapResultContract.BitmapResult.Loading) {
         this.fragment.getCaptureView().binding.progressBar.setVisibility(View.VISIBLE);
      }

   }
}
