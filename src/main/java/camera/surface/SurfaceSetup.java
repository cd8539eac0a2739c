package camera.surface;

import w.w_2;

/**
 * edge is the only reassignable field; cameraConfig and surfaceOutput are fixed at construction.
 */
public final class SurfaceSetup {

    public final w_2 cameraConfig;
    public final SurfaceOutput surfaceOutput;
    public SurfaceEdge edge;

    public SurfaceSetup(w_2 cameraConfig, SurfaceOutput surfaceOutput) {
        this.cameraConfig = cameraConfig;
        this.surfaceOutput = surfaceOutput;
    }
}
