/*
 * Picks one runner for each task and passes each call on to it. The runners are searched in tiers:
 * the primary network service, then executors, then fallbacks, then defaultExecutors. Inside a
 * tier, the first runner whose canRun accepts the task wins. The Rx entry points turn a miss into
 * an error Single or Completable, while the coroutine entry points throw UnableToPerformTask
 * straight away. Dependency injection is fanned out to every runner in the same tier order.
 */
package app.task;

import android.content.Context;

import network.NetworkService;
import app.container.AppDependencies;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.workflow.InterceptedNetworkService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * TaskRunner that is able to determine whether an Executor is able to perform
 * a task and run that task.
 */
public final class CompositeTaskExecutor implements TaskRunner {
    /**
     * Only fallbacks is final. The other three lists can be reassigned after construction, and
     * findExecutor reads their current values on every call.
     */
    public final List<TaskRunner> fallbacks;
    public InterceptedNetworkService primary;
    public List<? extends TaskRunner> executors;
    public List<? extends TaskRunner> defaultExecutors;

    public CompositeTaskExecutor(@NotNull InterceptedNetworkService interceptedNetworkService, @NotNull List<? extends TaskRunner> _runners, @NotNull List<TaskRunner> fallbackRunners) {
        super();
        this.primary = interceptedNetworkService;
        this.executors = _runners;
        this.fallbacks = fallbackRunners;
        // Default executors start empty, so the last tier matches nothing unless this field is
        // reassigned later.
        this.defaultExecutors = CollectionsKt.emptyList();
    }

    @Override
    public <T extends Task> boolean canRun(@NotNull T task) {
        // The full tiered search runs here. Calling canRun and then observeResult therefore
        // searches twice.
        return this.findExecutor(task) != null;
    }

    @NotNull
    @Override
    public <T extends Task, U> Single<U> observeResult(@NotNull T task) {
        Single<U> result;
        TaskRunner executor = this.findExecutor(task);
        if (executor != null) {
            result = executor.observeResult(task);
            // A null result from the chosen runner falls through to the same error as finding no
            // runner at all.
            if (result != null) {
                return result;
            }
        }

        // The error is created through a supplier, so a fresh instance is built for each
        // subscriber only when it subscribes.
        result = Single.error(() -> new NoExecutorFoundError.UnableToPerformTask(task));
        return result;
    }

    @NotNull
    @Override
    public <T extends Task> Completable enqueue(@NotNull T task) {
        Completable result;
        TaskRunner executor = this.findExecutor(task);
        if (executor != null) {
            result = executor.enqueue(task);
            if (result != null) {
                return result;
            }
        }

        result = Completable.error(() -> new NoExecutorFoundError.UnableToPerformTask(task));
        return result;
    }

    /** Runs the task; the result completes when it is done (Unit), or fails like enqueue. */
    @NotNull
    public <T extends Task> Single<Object> process(@NotNull T task) {
        return enqueue(task).toSingleDefault(Unit.INSTANCE);
    }

    @Nullable
    @Override
    public <T extends Task> Object executeSuspend(@NotNull T task, @NotNull Continuation<? super Unit> completion) {
        TaskRunner executor = this.findExecutor(task);
        if (executor != null) {
            Object outcome = executor.executeSuspend(task, completion);
            // The suspended marker is passed through so the caller suspends. Any other return
            // value is replaced with Unit, which drops the runner's own value.
            return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
        } else {
            // Thrown directly to the caller; the continuation is never resumed on this path.
            throw new NoExecutorFoundError.UnableToPerformTask(task);
        }
    }

    @Nullable
    @Override
    public <T extends Task, U> Object executeAwait(@NotNull T task, @NotNull Continuation<? super U> completion) {
        TaskRunner executor = this.findExecutor(task);
        if (executor != null) {
            // The runner's return value, including the suspended marker, is passed back unchanged.
            return executor.executeAwait(task, completion);
        } else {
            throw new NoExecutorFoundError.UnableToPerformTask(task);
        }
    }

    /**
     * Returns null when no tier accepts the task. The primary wins whenever it can run the task,
     * even if later runners could too. Within a list, order breaks ties: if executors are [A, B]
     * and both accept, A is returned.
     */
    public <T extends Task> TaskRunner findExecutor(T task) {
        TaskRunner found;
        if (this.primary.canRun(task)) {
            found = this.primary;
        } else {
            Iterator<? extends TaskRunner> executorIterator = this.executors.iterator();

            TaskRunner element;
            // Each loop stops either with element set to the first accepting runner or, once the
            // list is exhausted, with element set to null. The null is what moves the search on to
            // the next tier.
            do {
                if (!executorIterator.hasNext()) {
                    element = null;
                    break;
                }

                element = executorIterator.next();
            } while (!element.canRun(task));

            found = element;
            if (found == null) {
                Iterator<TaskRunner> fallbackIterator = this.fallbacks.iterator();

                do {
                    if (!fallbackIterator.hasNext()) {
                        element = null;
                        break;
                    }

                    element = fallbackIterator.next();
                } while (!element.canRun(task));

                found = element;
                if (found == null) {
                    Iterator<? extends TaskRunner> defaultIterator = this.defaultExecutors.iterator();

                    while (defaultIterator.hasNext()) {
                        element = defaultIterator.next();
                        if (element.canRun(task)) {
                            found = element;
                            return found;
                        }
                    }

                    found = null;
                }
            }
        }

        return found;
    }

    /**
     * Initialisation is not forwarded to the child runners.
     */
    @Override
    public void initialize(@NotNull Context context) {
    }

    @Override
    public void inject(@NotNull WeakReference<AppDependencies> weakAppDependencies) {
        // Dependencies go to primary, then each executor, then each fallback, then each default
        // executor, in that order.
        this.primary.inject(weakAppDependencies);
        Iterator<? extends TaskRunner> executorIterator = this.executors.iterator();

        while (executorIterator.hasNext()) {
            TaskRunner it = executorIterator.next();
            it.inject(weakAppDependencies);
        }

        Iterator<TaskRunner> fallbackIterator = this.fallbacks.iterator();

        while (fallbackIterator.hasNext()) {
            TaskRunner fallback = fallbackIterator.next();
            fallback.inject(weakAppDependencies);
        }

        List<? extends TaskRunner> defaults = this.defaultExecutors;
        Iterator<? extends TaskRunner> defaultIterator = defaults.iterator();

        while (defaultIterator.hasNext()) {
            TaskRunner element = defaultIterator.next();
            element.inject(weakAppDependencies);
        }

    }

    /**
     * Registering an API does nothing, and because the method is final, no subclass can change
     * that.
     */
    @Override
    public final void register(@NotNull NetworkService api) {
    }

    /**
     * Extends AssertionError, so it is an Error: a catch (Exception) block does not catch it.
     */
    public abstract static class NoExecutorFoundError extends AssertionError {
        @NotNull
        public final String message = "Unable to find service to run task";

        public NoExecutorFoundError() {
            super("Unable to find service to run task");
        }

        /**
         * Returns the fixed text held in the field, which is the same text given to the superclass
         * constructor.
         */
        @NotNull
        @Override
        public String getMessage() {
            return this.message;
        }

        public static final class UnableToPerformTask extends CompositeTaskExecutor.NoExecutorFoundError {
            @NotNull
            public final Task task;

            public UnableToPerformTask(@NotNull Task task) {
                super();
                this.task = task;
            }

            /**
             * Equality depends only on the task, so two errors for equal tasks compare equal
             * whatever their stack traces.
             */
            @Override
            public boolean equals(@Nullable Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof CompositeTaskExecutor.NoExecutorFoundError.UnableToPerformTask)) {
                    return false;
                } else {
                    CompositeTaskExecutor.NoExecutorFoundError.UnableToPerformTask that = (CompositeTaskExecutor.NoExecutorFoundError.UnableToPerformTask)other;
                    return !Objects.equals(this.task, that.task) ? false : true;
                }
            }

            @Override
            public int hashCode() {
                // Hashes only the task, matching equals.
                return this.task.hashCode();
            }

            @NotNull
            @Override
            public String toString() {
                return "UnableToPerformTask(task=" + this.task + ")";
            }
        }
    }
}
