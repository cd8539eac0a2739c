/*
 * Holds no members; the constructor argument is neither stored nor used.
 */
package io.privomex.plugin.golfireland.business

import app.task.CompositeTaskExecutor

class GetStringUseCase(
    serviceContainer: CompositeTaskExecutor
) {

}
