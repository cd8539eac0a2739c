/*
 * Turns a CameraX in-memory capture into a saved, rotated photo and shows it in the owning
 * ImageCaptureFragment, or logs and toasts a failure. Both callbacks hop onto the preview view's
 * thread with post, then read the fragment's previewView, cameraPosition and storageHelper. When
 * the fragment has already dropped its preview, nothing is shown.
 */
package com.melvizo.privomex.plugin.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;

import app.permission.BitmapResultContract;
import com.melvizo.privomex.plugin.camera.imagecapture.model.DevicePosition;

import java.nio.ByteBuffer;

public final class ImageCaptureCallback2 extends ImageCapture.OnImageCapturedCallback {
    /**
     * The fragment supplies the view to post to, the camera side for rotation and the storage
     * helper that writes the bitmap.
     */
    public final ImageCaptureFragment fragment;

    public ImageCaptureCallback2(ImageCaptureFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onCaptureSuccess(ImageProxy image) {
        ImageCaptureFragment captureFragment = this.fragment;
        View preview = captureFragment.previewView;
        // previewView is cleared in the fragment's onStop, so null means the screen is gone and
        // the result is dropped.
        if (preview != null) {
            preview.post(() -> processCapturedImage(captureFragment, image));
        } else {
            // The ImageProxy must still be closed here so CameraX can reuse its buffer.
            image.close();
        }

    }

    @Override
    public void onError(ImageCaptureException exception) {
        ImageCaptureFragment captureFragment = this.fragment;
        View preview = captureFragment.previewView;
        // With no preview the error is neither logged nor shown.
        if (preview != null) {
            preview.post(() -> logCaptureError(exception, captureFragment));
        }

    }

    public static final void processCapturedImage(ImageCaptureFragment fragment, ImageProxy image) {
        // For an in-memory JPEG capture, plane 0 holds the whole encoded file, so its remaining
        // bytes decode as one image.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        int size = buffer.remaining();
        byte[] bytes = new byte[size];
        buffer.get(bytes);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, size);
        // Only FRONT takes the front rotation. BACK and ANY both take the back one, matching how
        // setupCameraProvider maps ANY to the back lens.
        Bitmap rotatedBitmap = fragment.cameraPosition == DevicePosition.FRONT ? PhotoRotation.rotateFrontCameraPhoto(bitmap) : PhotoRotation.rotateBackCameraPhoto(bitmap);
        BitmapResultContract helper = fragment.storageHelper;
        Context context = fragment.requireContext();
        // showPhoto records the saved file as the step's answer and switches the screen from
        // preview to photo.
        fragment.showPhoto(helper.saveBitmap(rotatedBitmap, context));
        // Closing comes after the bytes are copied out, because the buffer belongs to the proxy.
        image.close();
    }

    public static final void logCaptureError(ImageCaptureException exception, ImageCaptureFragment fragment) {
        Log.e("ImageCaptureView", "Photo capture failed: " + exception.getMessage());
        Toast.makeText(fragment.requireContext(), "Photo capture failed", Toast.LENGTH_LONG).show();
    }
}
