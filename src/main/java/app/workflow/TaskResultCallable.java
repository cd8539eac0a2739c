package app.workflow;

import app.task.DefaultTaskExecutor;
import app.task.core.Task;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import storage.OperationTask;

import java.util.concurrent.Callable;

/**
 * Runs a task against its owner. Kind 0 expects an HttpClientUrlAsyncService owner and every other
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
                    HttpClientUrlAsyncService service = (HttpClientUrlAsyncService) this.owner;
                    Intrinsics.checkNotNullParameter(service, "this$0");
                    Intrinsics.checkNotNullParameter(this.task, "$task");
                    return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new PerformTaskContinuation(service, this.task, null));
                }
            default:
                {
                    DefaultTaskExecutor executor = (DefaultTaskExecutor) this.owner;
                    Intrinsics.checkNotNullParameter(executor, "this$0");
                    Intrinsics.checkNotNullParameter(this.task, "$task");
                    // This branch requires an OperationTask. TRUE is returned only after perform
                    // completes without throwing.
                    OperationTask operationTask = (OperationTask) this.task;
                    executor.perform(operationTask.subject, operationTask.operation, operationTask.options);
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
