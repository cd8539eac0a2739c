package app.util;

import android.content.res.ColorStateList;

/**
 * Colour helpers of the step views.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** A tint list of this one colour. */
    public static ColorStateList toColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }
}
