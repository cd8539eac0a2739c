package app.workflow;

import java.util.concurrent.Callable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

/**
 * Builds a TaskExecutionBlock for the task each time call() runs. Both owner and task must be
 * non-null.
 */
public final class TaskCallable implements Callable {

    public final InterceptedNetworkService owner;
    public final app.request.Task task;

    @Override
    public final Object call() throws InterruptedException {

        InterceptedNetworkService owner = this.owner;
        final app.request.Task task = this.task;

        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(task, "$task");

        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new TaskExecutionBlock(owner, task, null));

    }

    public TaskCallable(InterceptedNetworkService owner, app.request.Task task) {
        this.owner = owner;
        this.task = task;

    }
}
