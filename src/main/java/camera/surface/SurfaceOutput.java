package camera.surface;

import androidx.camera.core.SurfaceProcessor;

/**
 * Adds close() to SurfaceProcessor for outputs that must be explicitly ended.
 */
public interface SurfaceOutput extends SurfaceProcessor {

    void close();
}
