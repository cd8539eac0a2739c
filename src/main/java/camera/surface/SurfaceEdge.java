/*
 * Value type wrapping a list of f_2 surfaces. equals accepts any g_2 and compares lists through
 * a(), so another g_2 holding an equal list counts as equal; hashCode is the list's hash XOR
 * 1000003.
 */
package camera.surface;

import java.util.List;

import camera.surface.f_2;
import camera.surface.g_2;

public final class SurfaceEdge extends g_2 {

    public final List<f_2> surfaces;

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof g_2)) {
            return false;
        } else {
            g_2 edge = (g_2)other;
            return this.surfaces.equals(edge.a());
        }
    }

    @Override
    public final String toString() {
        return new StringBuilder("SurfaceEdge{surfaces=").append(this.surfaces).append("}").toString();
    }

    public SurfaceEdge(List<f_2> surfaces) {
        if (surfaces != null) {
            this.surfaces = surfaces;
        } else {
            // A null list is rejected here, so equals, hashCode and toString never see null.
            throw new NullPointerException("Null surfaces");
        }
    }

    @Override
    public final List<f_2> a() {
        return this.surfaces;
    }

    @Override
    public final int hashCode() {
        return this.surfaces.hashCode() ^ 1000003;
    }
}
