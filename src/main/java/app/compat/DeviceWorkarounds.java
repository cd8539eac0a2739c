/*
 * Decides once, when the class is initialised, which camera quirks apply to the running device
 * from Build.BRAND and Build.MODEL, keeps them in one Quirks set, and answers lookups by quirk
 * class.
 */
package app.compat;

import android.os.Build;
import android.util.Pair;

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.internal.compat.quirk.CaptureFailedRetryQuirk;
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds the workarounds that apply to the current device.
 *
 * Each workaround is created once, in the static initializer, and looked up by its class.
 */
public final class DeviceWorkarounds {

    public static final Quirks workarounds;

    static {
        ArrayList<Quirk> list = new ArrayList<>();
        // Case-insensitive match on exactly two brand/model pairs.
        if (("HUAWEI".equalsIgnoreCase(Build.BRAND) && "SNE-LX1".equalsIgnoreCase(Build.MODEL)) || ("HONOR".equalsIgnoreCase(Build.BRAND) && "STK-LX1".equalsIgnoreCase(Build.MODEL))) {
            list.add(new ImageCaptureRotationOptionQuirk());
        }
        // Added on every device, unconditionally.
        list.add(new DefaultWorkaround());
        String str = Build.BRAND;
        // Upper-casing with Locale.US keeps the pair independent of the device's locale before the
        // DEVICES lookup.
        if (CaptureFailedRetryQuirk.DEVICES.contains(Pair.create(str.toUpperCase(Locale.US), Build.MODEL.toUpperCase(Locale.US)))) {
            list.add(new CaptureFailedRetryQuirk());
        }
        workarounds = new Quirks(list);
    }

    public static <T extends Quirk> T getWorkaround(Class<T> type) {
        return (T) workarounds.get(type);
    }
}
