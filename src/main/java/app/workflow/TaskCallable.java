package app.workflow;

import java.util.concurrent.Callable;

/**
 * Builds a TaskExecutionBlock for the task each time call() runs. Both owner and task must be
 * non-null.
 */
public final class TaskCallable implements Callable {

    public final InterceptedNetworkService owner;
    public final app.request.Task task;

    @Override
    public final Object call() {

        InterceptedNetworkService owner = this.owner;
        final app.request.Task task = this.task;

        ob.i_2.f(owner, "this$0");
        ob.i_2.f(task, "$task");

        return androidx.activity.l_2.E(new TaskExecutionBlock(owner, task, null));

    }

    public TaskCallable(InterceptedNetworkService owner, app.request.Task task) {
        this.owner = owner;
        this.task = task;

    }
}
