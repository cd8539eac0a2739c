package analytics

import app.task.Task

/** Opens a visit of the app (POST {analyticsUrl}/visits). */
open class VisitTask(@JvmField val appName: String, @JvmField val appVersion: String) : Task
