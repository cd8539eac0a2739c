/*
 * Captures the elevation overlay settings of a context's Material theme once at construction: the
 * enabled flag, the overlay and accent colors, the surface color and the display density.
 */
package app.theme;

import android.content.Context;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import ie.golfireland.getintogolf.R;

public final class ElevationOverlayConfig {
    /**
     * Math.round(5.1000000000000005) gives 5.
     */
    public static final int DEFAULT_ELEVATION = (int) Math.round(5.1000000000000005d);

    public final boolean elevationOverlayEnabled;

    public final int elevationOverlayColor;

    public final int elevationOverlayAccentColor;

    public final int colorSurface;

    public final float displayDensity;

    public ElevationOverlayConfig(Context context) {
        // Each lookup falls back to a default when the theme does not resolve the attribute: false
        // for the flag and 0 for each color.
        boolean overlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        int overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        int overlayAccentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        float density = context.getResources().getDisplayMetrics().density;
        this.elevationOverlayEnabled = overlayEnabled;
        this.elevationOverlayColor = overlayColor;
        this.elevationOverlayAccentColor = overlayAccentColor;
        this.colorSurface = surfaceColor;
        this.displayDensity = density;
    }
}
