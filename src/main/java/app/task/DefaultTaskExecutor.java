/*
 * Runs two kinds of task itself, StorageConfig and NoOpModule, and reports only those through
 * canRun. observeResult builds a deferred Single for either kind. enqueue builds a deferred
 * Completable only for StorageConfig; any other task gets a failing Completable. The coroutine
 * methods either block on enqueue or defer to the interface's default implementation. openPdf is a
 * separate helper that launches a PDF viewer for a local file.
 */
package app.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import network.NetworkService;
import app.container.AppDependencies;

import java.io.File;
import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.workflow.CoroutineTaskCallable;
import app.workflow.TaskResultCallable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import storage.NoOpModule;
import storage.StorageConfig;

public final class DefaultTaskExecutor implements TaskRunner {
    @NotNull
    @Override
    public <T extends Task, U> Single<U> observeResult(@NotNull T task) {
        Single single;
        if (task instanceof StorageConfig) {
            // Nothing runs until the Single is subscribed, because fromCallable defers the call.
            single = Single.fromCallable(new CoroutineTaskCallable(this, task, 1));
        } else if (task instanceof NoOpModule) {
            single = Single.fromCallable(new TaskResultCallable(this, task, 1));
        } else {
            Exception error = new Exception("Unable to execute task");
            // The failure reaches subscribers as a plain Exception when they subscribe; nothing is
            // thrown here.
            single = Single.error(error);
        }
        return single;
    }

    @NotNull
    @Override
    public <T extends Task> Completable enqueue(@NotNull T task) {
        Completable completable;
        if (task instanceof StorageConfig) {
            TaskCallable callable = new TaskCallable(this, task);
            completable = Completable.fromCallable(callable);
        } else {
            Exception error = new Exception("Unable to execute task");
            completable = Completable.error(error);
        }
        return completable;
    }

    @Nullable
    @Override
    public <T extends Task> Object executeSuspend(
        @NotNull T task,
        @NotNull Continuation<? super Unit> cont) {
        // Blocks the calling thread until the Completable finishes and rethrows its failure. The
        // continuation is ignored, so this method never suspends.
        this.enqueue(task).blockingAwait();
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public <T extends Task, U> Object executeAwait(
        @NotNull T task,
        @NotNull Continuation<? super U> cont) {
        return TaskRunner.DefaultImpls.executeAwait(this, task);
    }

    @Override
    public void initialize(@NotNull Context context) {
    }

    @Override
    public void inject(WeakReference<AppDependencies> weakAppDependencies) {
        TaskRunner.DefaultImpls.injectFrom(this, weakAppDependencies);
    }

    @Override
    public void register(@NotNull NetworkService api) {
    }

    @Override
    public <T extends Task> boolean canRun(@NotNull T task) {
        // Must agree with the type checks in observeResult and enqueue for routing through a
        // composite runner to reach this class.
        return task instanceof StorageConfig || task instanceof NoOpModule;
    }

    public void openPdf(@NotNull Context context, @NotNull File pdf,
        @NotNull String packageName) {
        // The authority is the application's package plus ".provider". FileProvider throws
        // IllegalArgumentException if no matching provider covers the file's path.
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdf);
        Intent intentViewPdf = new Intent("android.intent.action.VIEW");
        // An empty package name leaves the intent open, so the system chooses a viewer.
        if (packageName.length() > 0) {
            intentViewPdf.setPackage(packageName);
        }

        intentViewPdf.setDataAndType(uri, "application/pdf");
        // The viewer may read the content URI and stays off the back stack.
        intentViewPdf.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // These flags are added after setFlags because setFlags replaces every flag set earlier.
        intentViewPdf.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentViewPdf.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Android throws ActivityNotFoundException when no installed app handles the intent, for
        // example when a named package cannot open PDFs.
        context.startActivity(intentViewPdf);
    }
}
