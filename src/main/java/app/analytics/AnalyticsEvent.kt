package app.analytics

import events.LoggedEvent

/** Analytics events of the step flow. */
object AnalyticsEvent {
    /** A step was shown. */
    class StepViewed(stepId: String) : LoggedEvent("Step viewed: $stepId", "Step viewed", listOf("stepId" to stepId))

    /** The screen a step shows: its fragment class and its title. */
    class StepInfo(@JvmField val screenName: String, @JvmField val title: String)
}
