package analytics

import app.task.Task

/** Records an event of the current visit (POST {analyticsUrl}/events). */
open class EventTask(@JvmField val name: String, @JvmField val properties: List<Pair<String, Any?>>) : Task
