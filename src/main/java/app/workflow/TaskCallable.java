package app.workflow;

import java.util.concurrent.Callable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

/**
 * Performs the task through the owner (a new PerformSingleContinuation2) each time call() runs. Both owner and task must be
 * non-null.
 */
public final class TaskCallable<U> implements Callable<U> {

    public final InterceptedNetworkService owner;
    public final app.task.Task task;

    @Override
    public final U call() throws InterruptedException {

        InterceptedNetworkService owner = this.owner;
        final app.task.Task task = this.task;

        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(task, "$task");

        return (U) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new PerformSingleContinuation2(owner, task).execute(continuation));

    }

    public TaskCallable(InterceptedNetworkService owner, app.task.Task task) {
        this.owner = owner;
        this.task = task;

    }
}
