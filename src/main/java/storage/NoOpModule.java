/*
 * A Task with no fields or members of its own, so it adds nothing to what Task defines.
 */
package storage;

import app.task.Task;

public final class NoOpModule implements Task {}
