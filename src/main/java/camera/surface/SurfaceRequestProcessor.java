/*
 * Turns a resolved Surface into an output transform for a fixed provider and geometry. apply first
 * calls the provider's e() and returns a failed future if that reports a closed surface. Otherwise
 * it builds a SurfaceOutputTransform and ties a release action on the provider to the transform's
 * release future. It then stores the transform in the provider's t field and returns it as an
 * already completed future.
 */
package camera.surface;

import android.graphics.Rect;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.camera.core.impl.utils.futures.Futures;

import camera.surface.f_2;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class SurfaceRequestProcessor implements AsyncFunction {

    public final f_2 surfaceProvider;

    public final int targetType;

    public final Size resolution;

    public final Rect cropRect;

    public final int rotationDegrees;

    public final boolean mirrored;

    public SurfaceRequestProcessor(f_2 surfaceProvider, int targetType, Size resolution, Rect cropRect, int rotationDegrees, boolean mirrored) {
        this.surfaceProvider = surfaceProvider;
        this.targetType = targetType;
        this.resolution = resolution;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.mirrored = mirrored;
    }

    @Override
    public final ListenableFuture apply(Object surfaceObject) {
        f_2 surfaceProvider = this.surfaceProvider;
        int targetType = this.targetType;
        Size resolution = this.resolution;
        Rect cropRect = this.cropRect;
        int rotationDegrees = this.rotationDegrees;
        boolean mirrored = this.mirrored;
        Surface surface = (Surface)surfaceObject;

        // Sanitizing
        Objects.requireNonNull(surfaceProvider);
        Objects.requireNonNull(surface);

        try {
            // This unreachable throw keeps SurfaceClosedException a possible exception of the try, so the catch
            // below stays legal Java.
            if (false) {
                throw (DeferrableSurface.SurfaceClosedException) null;
            }
            // A SurfaceClosedException from e() becomes a failed future instead of a thrown
            // exception, so callers chaining this function see the failure through the future.
            surfaceProvider.e();
        } catch (DeferrableSurface.SurfaceClosedException e) {
            return Futures.immediateFailedFuture(e);
        }

        SurfaceOutputTransform outputTransform = new SurfaceOutputTransform(targetType, resolution, cropRect, rotationDegrees, mirrored);
        ListenableFuture<Void> releaseFuture = outputTransform.releaseFuture;

        androidx.activity.g_2 releaseAction = new androidx.activity.g_2(surfaceProvider, 7);
        Executor executor = CameraXExecutors.directExecutor();
        // The direct executor runs the action on whichever thread completes the release future, or
        // at once if it is already done. The listener is attached before the transform is
        // published in t.
        releaseFuture.addListener(releaseAction, executor);
        surfaceProvider.t = outputTransform;
        return Futures.immediateFuture(outputTransform);
    }
}
