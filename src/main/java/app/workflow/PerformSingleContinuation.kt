/*
 * Shorthand that performs a Task request with an untyped Any? result.
 */
package app.workflow

import app.task.Task

suspend fun HttpClientURLAsyncService.perform(request: Task) = perform<Task, Any?>(request)
