/*
 * Answers device-type questions from PackageManager system features, storing each answer in a
 * static field that later calls reuse instead of querying again.
 */
package app.device.feature;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.common.util.PlatformVersion;

public final class DeviceFeatures {

    public static Boolean cachedIsWatch;

    public static Boolean cachedIsCnGoogle;

    public static Boolean cachedOtherFeature;

    public static Boolean cachedExtraFeature;

    @TargetApi(20)
    public static boolean isWatch(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (cachedIsWatch == null) {
            cachedIsWatch = Boolean.valueOf(packageManager.hasSystemFeature("android.hardware.type.watch"));
        }
        Boolean watch = cachedIsWatch;
        return watch.booleanValue();
    }

    @TargetApi(26)
    public static boolean isCnGoogle(Context context) {
        // Called only to fill the watch cache; its result is ignored.
        isWatch(context);
        if (cachedIsCnGoogle == null) {
            cachedIsCnGoogle = Boolean.valueOf(context.getPackageManager().hasSystemFeature("cn.google"));
        }
        Boolean cnGoogle = cachedIsCnGoogle;
        if (!cnGoogle.booleanValue()) {
            return false;
        }
        // A device with the cn.google feature still reports false on API levels 26 through 29,
        // from Android O up to but excluding R.
        if (PlatformVersion.isAtLeastO() && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }
        return true;
    }
}
