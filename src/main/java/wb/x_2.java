package wb;

import android.content.Context;
import android.widget.TextView;

import app.util.DateTimeUtils;

/**
 * The app's own view helpers under the names the step views call them (the UI helpers of
 * DateTimeUtils).
 */
public final class x_2 {

    private x_2() {
    }

    /** Accent colour of the theme (the success circle of the completion step). */
    public static int o0(Context context) {
        return DateTimeUtils.getThemeAccent(context);
    }

    /** Error colour of the theme. */
    public static int j0(Context context) {
        return DateTimeUtils.getErrorColor(context);
    }

    /** Colour of a theme attribute. */
    public static int g0(Context context, int attr) {
        return DateTimeUtils.getThemeColor(context, attr);
    }

    /** Primary text colour of the theme. */
    public static int m0(Context context) {
        return DateTimeUtils.getDefaultTextColor(context);
    }

    /** Pixels of a size in dp. */
    public static float L0(Context context, int dp) {
        return DateTimeUtils.dpToPx(context, dp);
    }

    /** Text size from a dimension resource. */
    public static void W0(TextView textView, int dimenRes) {
        DateTimeUtils.setTextSizeResource(textView, dimenRes);
    }

    /** Drawable id by name, 0 when there is none. */
    public static int i0(Context context, String name) {
        return DateTimeUtils.getDrawableId(context, name);
    }
}
