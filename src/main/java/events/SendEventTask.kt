package events

import analytics.EventTask

/** The analytics event task made of a logged event. */
class SendEventTask(event: Event) : EventTask(
    (event as LoggedEvent).name,
    event.properties
)
