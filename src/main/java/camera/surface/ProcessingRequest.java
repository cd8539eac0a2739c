/*
 * Abstract description of an image waiting to be processed: a payload of type T plus its format
 * code, size, crop rectangle, rotation, sensor-to-buffer matrix, Exif data and capture result. The
 * static factories fill in whatever the payload lacks and construct the concrete a_2 subclass, so
 * callers never name that subclass.
 */
package camera.surface;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.utils.Exif;
import androidx.core.util.Preconditions;

import camera.surface.a_2;

public abstract class ProcessingRequest<T> {

    /**
     * Takes the size from the image's own width and height and otherwise behaves exactly like
     * fromImageProxyWithSize.
     */
    public static ProcessingRequest<ImageProxy> fromImageProxy(ImageProxy image, Exif imageBindings, Rect cropRect, int rotationDegrees, Matrix sensorToBuffer, CameraCaptureResult captureConfig) {
        int width = image.getWidth();
        int height = image.getHeight();
        Size resolution = new Size(width, height);

        return fromImageProxyWithSize(image, imageBindings, resolution, cropRect, rotationDegrees, sensorToBuffer, captureConfig);
    }

    public static ProcessingRequest<Bitmap> fromBitmap(Bitmap bitmap, Exif imageBindings, Rect cropRect, int rotationDegrees, Matrix sensorToBuffer, CameraCaptureResult captureConfig) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Size resolution = new Size(width, height);

        // Bitmap requests carry the fixed format code 42 and the bitmap's own dimensions.
        return new a_2<>(bitmap, imageBindings, 42, resolution, cropRect, rotationDegrees, sensorToBuffer, captureConfig);
    }

    /**
     * Encoded bytes give no dimensions at this point, so the caller supplies the resolution; the
     * format code is fixed at 256.
     */
    public static ProcessingRequest fromJpegBytes(byte[] bitmap, Exif imageBindings, Size resolution, Rect cropRect, int rotationDegrees, Matrix sensorToBuffer, CameraCaptureResult captureConfig) {

        return new a_2<>(bitmap, imageBindings, 256, resolution, cropRect, rotationDegrees, sensorToBuffer, captureConfig);
    }

    public static ProcessingRequest<ImageProxy> fromImageProxyWithSize(ImageProxy image, Exif imageBindings, Size resolution, Rect cropRect, int rotationDegrees, Matrix sensorToBuffer, CameraCaptureResult captureConfig) {
        // Images with format 256 must come with Exif, and the image's own format code is passed on
        // unchanged.
        if (image.getFormat() == 256) {
            Preconditions.checkNotNull(imageBindings, "JPEG image must have Exif.");
        }

        return new a_2<>(image, imageBindings, image.getFormat(), resolution, cropRect, rotationDegrees, sensorToBuffer, captureConfig);
    }

    public abstract Size getResolution();

    public abstract int getFormat();

    public abstract T getPayload();

    public abstract Rect getCropRect();

    public abstract int getRotationDegrees();

    public abstract Matrix getSensorToBufferTransform();

    public abstract Exif getImageInfo();

    public abstract CameraCaptureResult getCaptureConfig();
}
