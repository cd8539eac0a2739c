package app.workflow;

import app.task.DefaultTaskExecutor;
import app.task.core.Task;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import storage.NoOpModule;

import java.util.concurrent.Callable;

/**
 * Runs a task for one of two owners chosen by kind. Kind 0 expects an HttpClientUrlAsyncService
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
                // Runs a PerformCompletableContinuation for the service and task in runBlocking and
                // returns whatever that call returns.
                return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new PerformCompletableContinuation(((HttpClientUrlAsyncService) this.owner), this.task, null));
            default:
                Intrinsics.checkNotNullParameter(((DefaultTaskExecutor) this.owner), "this$0");
                Intrinsics.checkNotNullParameter(this.task, "$task");
                NoOpModule module = (NoOpModule) this.task;
                throw null;
        }
    }

    public CoroutineTaskCallable(Object obj, Task task, int i) {
        this.kind = i;
        this.owner = obj;
        this.task = task;
    }
}
