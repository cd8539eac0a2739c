/*
 * Describes an output surface from a target type, resolution, crop rectangle, rotation and mirror
 * flag. For target type 2 it builds an OpenGL texture matrix: it flips to the buffer's origin,
 * rotates about the center, optionally mirrors, and then crops to the normalized crop rectangle.
 * Any other target type forces the rotation to 0 and skips the matrix. The kept rotation is
 * reported through a(), and a release future is created during construction.
 */
package camera.surface;

import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.util.Size;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.impl.utils.TransformUtils;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Preconditions;

import app.callbacks.f0_2;

import com.google.common.util.concurrent.ListenableFuture;

public final class SurfaceOutputTransform implements SurfaceOutput {

    public final Object lock = new Object();

    public CallbackToFutureAdapter.Completer<Void> completer;

    public final ListenableFuture<Void> releaseFuture;

    public final int rotationDegrees;

    public SurfaceOutputTransform(int targetType, Size resolution, Rect cropRect, int rotationDegrees, boolean mirrored) {
        float[] glTransform = new float[16];

        // Generating the matrices used in this transformation
        boolean cropRectChanged;
        Rect cropRect2 = new Rect(cropRect);

        if (targetType == 2) {
            cropRectChanged = true;
        } else {
            cropRectChanged = false;
            rotationDegrees = 0;
        }

        this.rotationDegrees = rotationDegrees;

        if (cropRectChanged) {
            Matrix.setIdentityM(glTransform, 0);
            // Translating by 1 on y and then scaling y by -1 flips the vertical axis. The rotation
            // then pivots about the center (0.5, 0.5) rather than the origin.
            Matrix.translateM(glTransform, 0, 0.0F, 1.0F, 0.0F);
            Matrix.scaleM(glTransform, 0, 1.0F, -1.0F, 1.0F);
            Matrix.translateM(glTransform, 0, 0.5F, 0.5F, 0.0F);
            Matrix.rotateM(glTransform, 0, rotationDegrees, 0.0F, 0.0F, 1.0F);
            Matrix.translateM(glTransform, 0, -0.5F, -0.5F, 0.0F);
            if (mirrored) {
                // Mirroring flips x the same way: shift by 1, then scale by -1.
                Matrix.translateM(glTransform, 0, 1.0F, 0.0F, 0.0F);
                Matrix.scaleM(glTransform, 0, -1.0F, 1.0F, 1.0F);
            }

            RectF target = TransformUtils.NORMALIZED_RECT;
            Size resolutionForTransformation;
            // A rotation not divisible by 90 throws IllegalArgumentException here. After within360
            // wraps the angle, 90 or 270 (for example -90, which becomes 270) swaps width and
            // height.
            Preconditions.checkArgument(rotationDegrees % 90 == 0, (new StringBuilder("Invalid rotation degrees: ")).append(rotationDegrees).toString());
            if (TransformUtils.is90or270(TransformUtils.within360(rotationDegrees))) {
                resolutionForTransformation = new Size(resolution.getHeight(), resolution.getWidth());
            } else {
                resolutionForTransformation = resolution;
            }

            android.graphics.Matrix cropRectTransform = TransformUtils.getRectToRect(
                    TransformUtils.sizeToRectF(resolution),
                    TransformUtils.sizeToRectF(resolutionForTransformation),
                    rotationDegrees,
                    mirrored
            );

            RectF flippedCropRect = new RectF(cropRect2);

            // Transform the size of the cropRect from sensor space to buffer space.
            cropRectTransform.mapRect(flippedCropRect);

            // cropRectTop ends up holding the normalized left edge, and cropRectLeft holds the
            // normalized offset counted from the bottom edge. Example: 640x480 at rotation 0 with
            // crop (0,0,320,240) maps to itself. Left is 0, bottom is (480-240-0)/480 = 0.5, and
            // width and height are both 0.5, so the matrix translates by (0, 0.5) and scales by
            // 0.5.
            float cropRectLeft = flippedCropRect.left / (float) resolutionForTransformation.getWidth();
            float cropRectBottom = (float) resolutionForTransformation.getHeight() - flippedCropRect.height() - flippedCropRect.top;
            float cropRectTop = cropRectLeft;
            cropRectLeft = cropRectBottom / (float) resolutionForTransformation.getHeight();
            float cropRectWidth = flippedCropRect.width() / (float) resolutionForTransformation.getWidth();

            // Post transform after the buffer has been cropped.
            Matrix.translateM(glTransform, 0, cropRectTop, cropRectLeft, 0.0F);
            Matrix.scaleM(glTransform, 0, cropRectWidth, flippedCropRect.height() / (float) resolutionForTransformation.getHeight(), 1.0F);
        }

        // The future completes through the completer handed to the f0_2 resolver, and
        // SurfaceRequestProcessor attaches its release action to this future.
        this.releaseFuture = CallbackToFutureAdapter.getFuture(new f0_2(this, 6));
    }

    /**
     * Initial rotation; CallbackAdapter.onTransformationInfoUpdate subtracts it from the reported rotation.
     */
    @Override
    public final int a() {
        return this.rotationDegrees;
    }
}
