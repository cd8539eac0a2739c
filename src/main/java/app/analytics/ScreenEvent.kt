package app.analytics

import analytics.EventTask

/** A screen view, sent to the analytics server as an event. */
class ScreenEvent(info: AnalyticsEvent.StepInfo) :
    EventTask("Screen viewed", listOf("screen" to info.screenName, "title" to info.title))
