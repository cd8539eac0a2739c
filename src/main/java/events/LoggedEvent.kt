package events

/** An event with the log message EventTracker writes, and its analytics name and properties. */
abstract class LoggedEvent(
    @JvmField val message: String,
    @JvmField val name: String,
    @JvmField val properties: List<Pair<String, Any?>> = emptyList()
) : Event
