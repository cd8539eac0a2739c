package app.workflow;

import androidx.activity.l_2;
import app.task.DefaultTaskExecutor;
import app.task.core.Task;
import kotlin.jvm.internal.Intrinsics;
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
    public final Object call() {
        switch (this.kind) {
            case 0:
                // Hands the service and task to l_2.E as a PerformCompletableContinuation and
                // returns whatever that call returns.
                return l_2.E(new PerformCompletableContinuation(((HttpClientUrlAsyncService) this.owner), this.task, null));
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
