/*
 * Runs one storage task on a DefaultTaskExecutor. call casts the task to StorageConfig, has the
 * executor open a PDF using that config's context, directory and prefix, and then returns
 * Boolean.TRUE.
 */
package app.task;

import java.util.concurrent.Callable;


import kotlin.jvm.internal.Intrinsics;

import storage.StorageConfig;

public final class TaskCallable implements Callable {

    public final DefaultTaskExecutor outer;
    public final Task task;

    public TaskCallable(DefaultTaskExecutor _outer,
                        Task _task) {
        this.outer = _outer;
        this.task = _task;
    }

    @Override
    public final Object call() {
        DefaultTaskExecutor _this = this.outer;
        Task task = this.task;
        Intrinsics.checkNotNullParameter(_this, "this$0");
        Intrinsics.checkNotNullParameter(task, "$task");
        // Any Task that is not a StorageConfig fails here with ClassCastException.
        StorageConfig config = (StorageConfig) task;
        // The result is always TRUE when openPdf returns normally, so only a thrown exception
        // signals failure to whoever runs this Callable.
        _this.openPdf(config.appContext, config.directory, config.prefix);
        return Boolean.TRUE;
    }
}
