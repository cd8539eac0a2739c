package app.compat;

import androidx.camera.core.impl.Quirk;

/**
 * Workaround that is added on every device; it has no members of its own.
 */
public final class DefaultWorkaround implements Quirk {}
