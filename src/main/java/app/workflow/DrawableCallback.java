/*
 * A callback that receives a loaded Drawable together with the source string it came from.
 */
package app.workflow;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onDrawableLoaded(String source, Drawable drawable);
}
