/*
 * Answers only SendEmailTask: canRun checks the type, and enqueue builds a Completable around an
 * EmailChooserTask; observeResult offers no result, so enqueue is the way to run it.
 */
package email;

import android.content.Context;

import app.email.SendEmailTask;
import app.task.TaskRunner;
import app.workflow.EmailChooserTask;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import app.task.Task;
import network.NetworkService;

/**
 * Runs SendEmailTask: lets the user pick an e-mail app and opens it with the message
 * (EmailChooserTask, mode 0). The service container's fallback runner.
 */
public final class SendEmailAsyncService implements TaskRunner {
    @Override
    public <T extends Task> boolean canRun(T task) {
        return task instanceof SendEmailTask;
    }

    @Override
    public <T extends Task, U> Single<U> observeResult(T task) {
        // Every task gets this error, SendEmailTask included; this runner yields no result value.
        return Single.error(new Exception("Unable to perform task"));
    }

    @Override
    public <T extends Task> Completable enqueue(T task) {
        if (task instanceof SendEmailTask) {
            // fromCallable defers the chooser until the Completable is subscribed, and a throw
            // from it becomes the Completable's error.
            return Completable.fromCallable(new EmailChooserTask(this, task, 0));
        }
        return Completable.error(new Exception("Unable to perform task"));
    }

    /**
     * Needs no setup.
     */
    @Override
    public void initialize(Context context) {
    }

    @Override
    public void register(NetworkService networkService) {
    }
}
