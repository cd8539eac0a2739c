package app.compat;

import workaround.Workaround;

/**
 * Workaround that is added on every device; it has no members of its own.
 */
public final class DefaultWorkaround implements Workaround {}
