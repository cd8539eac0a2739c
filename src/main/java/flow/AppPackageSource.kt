package flow

/**
 * Where AppFetcher gets the app package (the configuration) from: the server the deep link
 * names. It carries nothing of its own; AppFetcher takes the server and credentials from the
 * deep link's AppData.
 */
class AppPackageSource
