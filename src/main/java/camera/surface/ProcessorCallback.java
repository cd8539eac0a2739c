package camera.surface;

import androidx.camera.core.o_2;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;

import camera.surface.f_2;
import app.util2.w0;

public final class ProcessorCallback implements z.c_2 {

    public final SurfaceSetup owner;
    public final o_2 useCase;
    public final f_2 firstSurface;
    public final f_2 secondSurface;

    public ProcessorCallback(SurfaceSetup owner, o_2 useCase, f_2 firstSurface, f_2 secondSurface) {
        this.owner = owner;
        this.useCase = useCase;
        this.firstSurface = firstSurface;
        this.secondSurface = secondSurface;
    }

    @Override
    public final void a(Throwable error) {
        useCase.d();
    }

    @Override
    public final void d(Object result) {
        w0 output = (w0) result;
        Objects.requireNonNull(output);
        this.owner.surfaceOutput.c(output);
        this.owner.surfaceOutput.b(this.useCase);
        SurfaceSetup setup = this.owner;
        f_2 first = this.firstSurface;
        o_2 request = this.useCase;
        f_2 second = this.secondSurface;
        Objects.requireNonNull(setup);
        ScheduledExecutorService executor = t0.d_2.s();
        // Argument order must match CallbackAdapter.a: the output first, then the provider whose q
        // flag decides the sign, then the provider being updated.
        request.b(executor, new CallbackAdapter(output, first, second));
    }
}
