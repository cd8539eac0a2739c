/*
 * Holds the camera and the surface processor that ProcessorCallback feeds, plus an edge assigned
 * later.
 */
package camera.surface;

import androidx.camera.core.impl.CameraInternal;

public final class SurfaceSetup {

    public final CameraInternal cameraConfig;
    public final SurfaceOutput surfaceOutput;
    public SurfaceEdge edge;

    public SurfaceSetup(CameraInternal cameraConfig, SurfaceOutput surfaceOutput) {
        this.cameraConfig = cameraConfig;
        this.surfaceOutput = surfaceOutput;
    }
}
