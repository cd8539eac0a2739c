/*
 * Reports whether the app runs as an instant app, caching the answer in static fields guarded by
 * the class lock.
 */
package app.instantapps;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

import app.device.feature.DeviceFeatures;

public final class InstantAppDetector {
  public static Context cachedContext;

  public static Boolean cachedIsInstantApp;

  public static synchronized boolean isInstantApp(Context context) {
    Context appContext = context.getApplicationContext();
    Boolean sIsInstantApp;
    // The cached answer is reused only for the same application context, compared by identity.
    if (cachedContext != null && cachedIsInstantApp != null && cachedContext == appContext) {
      return cachedIsInstantApp;
    }
    cachedIsInstantApp = null;
    if (PlatformVersion.isAtLeastO()) {
      sIsInstantApp = appContext.getPackageManager().isInstantApp();
    } else {
      try {
        // Before Android O, a loadable instant apps runtime class means true;
        // ClassNotFoundException means false.
        context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
        sIsInstantApp = true;
      } catch (ClassNotFoundException exception) {
        sIsInstantApp = false;
      }
    }
    cachedIsInstantApp = sIsInstantApp;
    cachedContext = appContext;
    return cachedIsInstantApp;
  }
}
