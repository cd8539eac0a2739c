package async

import io.reactivex.rxjava3.core.Completable

/** Runs the tasks together; nothing waits for them. */
class MergedTask(private val tasks: List<IgnoreErrorTask>) {
    fun start() {
        Completable.merge(tasks.map { it.completable }).subscribe()
    }
}
