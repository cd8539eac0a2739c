package analytics

import app.task.Task

/** Points AnalyticsTracker at an analytics server: its base URL and the API key sent with each call. */
open class ConfigureAnalyticsTask(@JvmField val analyticsUrl: String, @JvmField val apiKey: String) : Task
