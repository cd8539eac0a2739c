package camera.surface;

import app.util2.x0_2;

/**
 * Adds close() to x0_2 for outputs that must be explicitly ended.
 */
public interface SurfaceOutput extends x0_2 {

    void close();
}
