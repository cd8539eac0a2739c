/*
 * Receives in-memory CameraX captures for a DocumentCaptureStep2 on the capture executor and moves
 * the work to the UI thread by posting to the step's preview view. On success it copies the
 * encoded bytes, decodes and rotates them for the lens in use, rewrites them as JPEG into the file
 * created before the capture, and passes that file to addImage. On failure it logs the error and
 * shows a toast.
 */
package com.melvizo.privomex.plugin.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;

import com.melvizo.privomex.plugin.camera.imagecapture.model.DevicePosition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class ImageCaptureCallback extends ImageCapture.OnImageCapturedCallback {
    public final DocumentCaptureStep2 captureFragment;
    public final File outputFile;

    public ImageCaptureCallback(DocumentCaptureStep2 captureFragment, File outputFile) {
        this.captureFragment = captureFragment;
        this.outputFile = outputFile;
    }

    @Override
    public final void onCaptureSuccess(ImageProxy image) {
        Intrinsics.checkNotNullParameter(image, "image");

        DocumentCaptureStep2 documentCaptureStep2 = captureFragment;
        View view = documentCaptureStep2.previewView;
        if (view != null) {
            view.post(() -> saveCapturedImage(documentCaptureStep2, image, outputFile));
        } else {
            image.close();
        }
    }

    @Override
    public final void onError(ImageCaptureException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");

        DocumentCaptureStep2 documentCaptureStep2 = captureFragment;
        if (documentCaptureStep2.previewView != null) {
            // The toast needs the UI thread, so the failure is posted to the preview view.
            documentCaptureStep2.previewView.post(() -> onCaptureFailed(exception, documentCaptureStep2));
        }
    }

    /**
     * Runs on the UI thread. The first plane holds the encoded photo bytes; devicePosition FRONT
     * selects the front-camera rotation, while BACK and ANY select the back one. The file is
     * flushed and closed before addImage so that addImage reads the complete photo.
     */
    public static final void saveCapturedImage(DocumentCaptureStep2 this$0, ImageProxy image, File outputFile) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(image, "$image");
        Intrinsics.checkNotNullParameter(outputFile, "$file");

        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        Intrinsics.checkNotNullExpressionValue(buffer, "planeProxy.buffer");
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        // The bytes are copied out, so the image goes back to CameraX for the next capture.
        image.close();

        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Intrinsics.checkNotNullExpressionValue(bitmap, "decodeByteArray(bytes, 0, bytes.size)");

        Bitmap bitmap2 = this$0.devicePosition == DevicePosition.FRONT ?
                PhotoRotation.rotateFrontCameraPhoto(bitmap)
                : PhotoRotation.rotateBackCameraPhoto(bitmap);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 keeps the loss from JPEG recompression at its lowest.
        bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        byte[] bitmapData = byteArrayOutputStream.toByteArray();

        OutputStream fileOutputStream = this$0.getFileHandler().getOutputStream(outputFile.getAbsolutePath());
        this$0.getFileHandler().write(fileOutputStream, bitmapData);
        this$0.getFileHandler().flush(fileOutputStream);
        this$0.getFileHandler().close(fileOutputStream);

        this$0.addImage(outputFile);
    }

    public static final void onCaptureFailed(ImageCaptureException exception, DocumentCaptureStep2 this$0) {
        Intrinsics.checkNotNullParameter(exception, "$exception");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Log.e("ImageCaptureView", "Photo capture failed: " + exception.getMessage());
        // requireContext throws if the fragment is no longer attached.
        Toast.makeText(this$0.requireContext(), "Photo capture failed", Toast.LENGTH_LONG).show();
    }
}
