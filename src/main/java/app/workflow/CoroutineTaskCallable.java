package app.workflow;

import app.task.DefaultTaskExecutor;
import app.task.Task;
import app.task.TaskCallable;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

import java.util.concurrent.Callable;

/**
 * Runs a task for one of two owners chosen by kind. Kind 0 expects an HttpClientURLAsyncService
 * owner, and every other kind expects a DefaultTaskExecutor owner.
 */
public final class CoroutineTaskCallable implements Callable {
    public final int kind;
    public final Object owner;
    public final Task task;

    @Override
    public final Object call() throws InterruptedException {
        switch (this.kind) {
            case 0:
                // Runs the service's executeSuspend for the task in runBlocking and returns whatever
                // that call returns.
                return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> ((HttpClientURLAsyncService) this.owner).executeSuspend(this.task, continuation));
            default:
                Intrinsics.checkNotNullParameter(((DefaultTaskExecutor) this.owner), "this$0");
                Intrinsics.checkNotNullParameter(this.task, "$task");
                // A StorageConfig: opens the PDF, as enqueue does.
                return new TaskCallable((DefaultTaskExecutor) this.owner, this.task).call();
        }
    }

    public CoroutineTaskCallable(Object obj, Task task, int i) {
        this.kind = i;
        this.owner = obj;
        this.task = task;
    }
}
