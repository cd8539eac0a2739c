package analytics

/** Sent when a configuration with analytics is loaded: configures the tracker. */
class AnalyticsSetupEvent(analyticsUrl: String, analyticsApiKey: String) :
    ConfigureAnalyticsTask(analyticsUrl, analyticsApiKey)
