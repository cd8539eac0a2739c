package camera.surface;

import android.graphics.Rect;
import android.util.Size;
import android.view.Surface;

import camera.surface.f_2;
import w.g0_2;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class SurfaceRequestProcessor implements z.a_2 {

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
    public final n8.a_2 a(Object surfaceObject) {
        f_2 surfaceProvider = this.surfaceProvider;
        int targetType = this.targetType;
        Size resolution = this.resolution;
        Rect cropRect = this.cropRect;
        int rotationDegrees = this.rotationDegrees;
        boolean mirrored = this.mirrored;
        Surface surface = (Surface)surfaceObject;

        // Sanitizing
        Objects.requireNonNull(surfaceProvider);
        // A null surface throws here, before surfaceProvider.e() is called.
        Objects.requireNonNull(surface);

        try {
            // This unreachable throw keeps g0_2.a_2 a possible exception of the try, so the catch
            // below stays legal Java.
            if (false) {
                throw (g0_2.a_2) null;
            }
            surfaceProvider.e();
        } catch (g0_2.a_2 e) {
            // Returns before a transform exists, so nothing is attached or assigned on this path.
            return new z.h_2.a_2<>(e);
        }

        SurfaceOutputTransform outputTransform = new SurfaceOutputTransform(targetType, resolution, cropRect, rotationDegrees, mirrored);
        m0.b_2.d_2 releaseFuture = outputTransform.releaseFuture;

        androidx.activity.g_2 releaseAction = new androidx.activity.g_2(surfaceProvider, 7);
        Executor executor = t0.d_2.i();
        // The release action is attached before the transform is stored on the provider and
        // returned.
        releaseFuture.b.b(releaseAction, executor);
        surfaceProvider.t = outputTransform;
        return z.e_2.e(outputTransform);
    }
}
