package analytics

import android.content.Context

/** Sent when an app configuration starts: opens the visit of that app and version. */
class AppLaunchEvent(context: Context, appId: String, versionName: String) : VisitTask(appId, versionName)
