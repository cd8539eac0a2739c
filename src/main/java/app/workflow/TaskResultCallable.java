package app.workflow;

import app.task.DefaultTaskExecutor;
import app.task.Task;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

import java.util.concurrent.Callable;

/**
 * Runs a task against its owner. Kind 0 expects an HttpClientURLAsyncService owner and every other
 * kind a DefaultTaskExecutor owner; a mismatched owner fails the cast.
 */
public final class TaskResultCallable implements Callable {
    public final int kind;
    public final Object owner;
    public final Task task;

    @Override
    public final Object call() throws InterruptedException {
        switch (this.kind) {
            case 0:
                {
                    HttpClientURLAsyncService service = (HttpClientURLAsyncService) this.owner;
                    Intrinsics.checkNotNullParameter(service, "this$0");
                    Intrinsics.checkNotNullParameter(this.task, "$task");
                    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> PerformSingleContinuationKt.perform(service, this.task, continuation));
                }
            default:
                {
                    DefaultTaskExecutor executor = (DefaultTaskExecutor) this.owner;
                    Intrinsics.checkNotNullParameter(executor, "this$0");
                    Intrinsics.checkNotNullParameter(this.task, "$task");
                    // A NoOpModule task has nothing to run: it succeeds at once.
                    return Boolean.TRUE;
                }
        }
    }

    public TaskResultCallable(Object obj, Task task, int i) {
        this.kind = i;
        this.owner = obj;
        this.task = task;
    }
}
