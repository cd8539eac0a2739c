/*
 * Receives the outcome of creating a processor output surface for a SurfaceRequest. On failure it
 * tells the request that no surface will come. On success it hands the output and then the request
 * to the setup's surface processor. It then registers a listener so the two providers are updated
 * from the request's transformation info on the main thread.
 */
package camera.surface;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.futures.FutureCallback;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

import app.util.LibraryCopies;
import camera.surface.f_2;

public final class ProcessorCallback implements FutureCallback {

    public final SurfaceSetup owner;
    public final SurfaceRequest useCase;
    public final f_2 firstSurface;
    public final f_2 secondSurface;

    public ProcessorCallback(SurfaceSetup owner, SurfaceRequest useCase, f_2 firstSurface, f_2 secondSurface) {
        this.owner = owner;
        this.useCase = useCase;
        this.firstSurface = firstSurface;
        this.secondSurface = secondSurface;
    }

    @Override
    public final void onFailure(Throwable error) {
        // Marks the request as one that will receive no surface, so its consumer is not left
        // waiting.
        useCase.willNotProvideSurface();
    }

    @Override
    public final void onSuccess(Object result) {
        SurfaceOutput output = (SurfaceOutput) result;
        Objects.requireNonNull(output);
        this.owner.surfaceOutput.onOutputSurface(output);
        this.owner.surfaceOutput.onInputSurface(this.useCase);
        SurfaceSetup setup = this.owner;
        f_2 first = this.firstSurface;
        SurfaceRequest request = this.useCase;
        f_2 second = this.secondSurface;
        Objects.requireNonNull(setup);
        // Transformation updates are delivered on the main thread; the requireNonNull just above
        // only guards the owner.
        ScheduledExecutorService executor = CameraXExecutors.mainThreadExecutor();
        // Argument order must match LibraryCopies.CallbackAdapterCameraBranches.onTransformationInfoUpdate: the output
        // first, then the provider whose q flag decides the sign, then the provider being updated.
        request.setTransformationInfoListener(executor, new LibraryCopies.CallbackAdapterCameraBranches(output, first, second));
    }
}
