/*
 * Stand-in for the display's hardware surfaces (Robolectric draws no hardware layers, so a
 * TextureView never gets its SurfaceTexture): gives each TextureView in a view tree a surface and
 * tells its listener, as the device does once the view is on screen. The camera previews (zxing's
 * scanner, the video step) then start on it. Robolectric's activities are not tied to the display
 * either (Context.getDisplay() refuses them): attach(activity) ties one to it, as on a device.
 */
package standin.camera;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.util.ReflectionHelpers;

public final class StandInDisplay {
    private StandInDisplay() {
    }

    /** Ties the activity's own context to the display, so that getDisplay() answers. */
    public static void attach(Activity activity) {
        Context base = activity;
        while (base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        int activityType = ReflectionHelpers.getStaticField(base.getClass(), "CONTEXT_TYPE_ACTIVITY");
        ReflectionHelpers.setField(base, "mContextType", activityType);
    }

    /** Makes the texture views under root available; returns how many there were. */
    public static int showTextures(View root) {
        if (root instanceof TextureView) {
            TextureView view = (TextureView) root;
            if (view.isAvailable() || view.getSurfaceTextureListener() == null) {
                return 0;
            }
            SurfaceTexture surface = new SurfaceTexture(0);
            view.setSurfaceTexture(surface);
            view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
            return 1;
        }
        int count = 0;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += showTextures(group.getChildAt(i));
            }
        }
        return count;
    }
}
