package async

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler

/** A start-up task whose failure is dropped, so it can't stop the others or the app. */
class IgnoreErrorTask(task: Completable) {
    val completable: Completable = task.onErrorComplete()

    /** The same task, run on [scheduler]. */
    fun runOn(scheduler: Scheduler): IgnoreErrorTask = IgnoreErrorTask(completable.subscribeOn(scheduler))
}
