package app.workflow

import task.Task

/**
 * Suspending alias for execute, so callers can write perform(request).
 */
suspend fun HttpClientURLAsyncService.perform(request: Task) = execute(request)
