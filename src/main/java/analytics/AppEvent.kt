/*
 * Defines the app's lifecycle events as logged events, giving each one text for both names.
 */
package analytics

import events.LoggedEvent

/** Events of the app itself. */
object AppEvent {
    /**
     * The private constructor makes the companion's constants, such as STARTED, the only
     * instances.
     */
    class Lifecycle private constructor(name: String) : LoggedEvent(name, name) {
        companion object {
            @JvmField
            val STARTED = Lifecycle("App started")
        }
    }
}
