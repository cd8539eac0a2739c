package events

/** Something EventTracker reports: logged, then sent to the analytics server as a [SendEventTask]. */
interface Event
