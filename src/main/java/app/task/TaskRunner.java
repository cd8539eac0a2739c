package app.task;

import android.content.Context;

import app.container.AppDependencies;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.lang.ref.WeakReference;
import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;


import network.NetworkService;

import app.workflow.InterceptedNetworkService;

public interface TaskRunner {

    <T extends Task> boolean canRun(T task);

    /** Suspends until the task's result is there; by default blocks on observeResult. */
    default <T extends Task, U> Object executeAwait(T task, Continuation<? super U> continuation) {
        return DefaultImpls.blockingResult(this, task);
    }

    <T extends Task, U> Single<U> observeResult(T task);

    <T extends Task> Completable enqueue(T task);

    void initialize(Context context);

    /** Clears what the runner keeps of the previous configuration before another is loaded. */
    default void reset(Context context) {
        initialize(context);
    }

    /** Whether this runner handles the start-up event (a task like any other). */
    default boolean canHandle(Task event) {
        return canRun(event);
    }

    default Completable handle(Task event) {
        return enqueue(event);
    }

    void register(NetworkService networkService);

    /** Suspends until the task is done; by default blocks on enqueue. */
    default <T extends Task> Object executeSuspend(T task, Continuation<? super Unit> continuation) {
        enqueue(task).blockingAwait();
        return Unit.INSTANCE;
    }

    default void inject(WeakReference<AppDependencies> weakReference) {
        DefaultImpls.inject(this, weakReference);
    }

    final class DefaultImpls {
        /**
         * Registers the network service only while the dependencies are still reachable and each
         * link to it is non-null; otherwise does nothing.
         */
        public static void inject(TaskRunner taskRunner, WeakReference<AppDependencies> weakReference) {
            AppDependencies appDependencies = weakReference.get();
            if (appDependencies != null) {
                CompositeTaskExecutor compositeTaskExecutor = appDependencies.serviceContainer;
                if (compositeTaskExecutor != null) {
                    InterceptedNetworkService networkService = compositeTaskExecutor.primary;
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

        public static void injectFrom(TaskRunner taskRunner, WeakReference<AppDependencies> weakReference) {
            inject(taskRunner, weakReference);
        }

        public static Object executeAwait(TaskRunner taskRunner, Task task) {
            return blockingResult(taskRunner, task);
        }
    }

    /** The helpers of DefaultImpls under the names AnalyticsTracker uses. */
    final class TaskRunnerHelpers {
        public static void injectFrom(TaskRunner taskRunner, WeakReference<AppDependencies> weakReference) {
            DefaultImpls.inject(taskRunner, weakReference);
        }

        public static Object blockingRun(TaskRunner taskRunner, Task task) {
            return DefaultImpls.blockingResult(taskRunner, task);
        }
    }
}
