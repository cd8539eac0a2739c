package app.task;

import android.content.Context;

import app.container.AppDependencies;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.lang.ref.WeakReference;
import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import model.Task;

import network.NetworkService;

import workflow.InterceptedNetworkService;

public interface TaskRunner {

    <T extends Task> boolean canRun(T task);

    <T extends Task, U> Object executeAwait(T task, Continuation<? super U> continuation);

    <T extends Task, U> Single<U> observeResult(T task);

    <T extends Task> Completable enqueue(T task);

    void reset(Context context);

    void register(NetworkService networkService);

    <T extends Task> Object runSuspending(T task, Continuation<? super Unit> continuation);

    void inject(WeakReference<AppDependencies> weakReference);

    final class DefaultImpls {
        /**
         * Registers the network service only while the dependencies are still reachable and each
         * link to it is non-null; otherwise does nothing.
         */
        public static void inject(TaskRunner taskRunner, WeakReference<AppDependencies> weakReference) {
            AppDependencies appDependencies = weakReference.get();
            if (appDependencies != null) {
                CompositeTaskExecutor compositeTaskExecutor = appDependencies.services;
                if (compositeTaskExecutor != null) {
                    InterceptedNetworkService networkService = compositeTaskExecutor.canExecute;
                    if (networkService != null) {
                        taskRunner.register(networkService);
                    }
                }
            }
        }

        // Subscribes to the task's result and blocks until it is available.
        public static Object blockingResult(TaskRunner taskRunner, Task task) {
            Single single = taskRunner.observeResult(task);
            // A null result fails here before any subscription is made.
            Objects.requireNonNull(single);
            return single.blockingGet();
        }
    }
}
