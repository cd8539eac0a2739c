/*
 * Supplies a list of FormItem to a caller through three callbacks: one for success with the list,
 * one signalling loading and one for an error. Loaded hands back its fixed list synchronously and
 * never signals loading or error. Fetching stores the callbacks and runs a FetchFormsItemTask on
 * the io scheduler. It delivers results on the Android main thread through two CallbackDispatcher
 * instances built on this source. For Fetching, load must run before fetchForms or stop, since
 * both need the loading callback set.
 */
package app.forms;

import com.melvizo.privomex.plugin.forms.item.FetchFormsItemTask;
import com.melvizo.privomex.plugin.forms.model.FormItem;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.callbacks.CallbackDispatcher;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.task.CompositeTaskExecutor;

public abstract class FormsSource {

    public static final class Fetching extends FormsSource {
        /**
         * The callback fields start null and only load fills them. fetchForms throws
         * UninitializedPropertyAccessException while loading is still null.
         */
        public Function0<Unit> loading;
        public Function1<? super Throwable, Unit> onError;
        public Function1<? super List<? extends FormItem>, Unit> onSuccess;
        public final CompositeTaskExecutor serviceContainer;
        public final FetchFormsItemTask task;

        public Fetching(CompositeTaskExecutor compositeTaskExecutor, FetchFormsItemTask fetchFormsItemTask) {
            super();
            Intrinsics.checkNotNullParameter(compositeTaskExecutor, "serviceContainer");
            this.serviceContainer = compositeTaskExecutor;
            this.task = fetchFormsItemTask;
        }

        public final void fetchForms() {
            Function0<Unit> function0 = this.loading;
            if (function0 != null) {
                function0.invoke();
                // The task is subscribed on Schedulers.io() and observed on the main thread, so
                // the dispatched callbacks run on the main thread.
                this.serviceContainer.observeResult(this.task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackDispatcher(this, 12), new CallbackDispatcher(this, 13));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("loading");
                throw null;
            }
        }

        @Override
        public final void stop() {
            // stop calls fetchForms, which signals loading again and starts a new subscription.
            fetchForms();
        }

        @Override
        public final void load(Function1<? super List<? extends FormItem>, Unit> onSuccess, Function0<Unit> loading, Function1<? super Throwable, Unit> onError) {
            this.onSuccess = onSuccess;
            this.loading = loading;
            this.onError = onError;
            // Callbacks are stored before fetching, so results dispatched later find them set.
            fetchForms();
        }
    }

    public static final class Loaded extends FormsSource {
        public final List<FormItem> forms;

        public Loaded(List<? extends FormItem> list) {
            super();
            Intrinsics.checkNotNullParameter(list, "formList");
            this.forms = (List) list;
        }

        @Override
        public final void load(Function1<? super List<? extends FormItem>, Unit> onSuccess, Function0<Unit> loading, Function1<? super Throwable, Unit> onError) {
            // Calls onSuccess synchronously with the stored list and ignores loading and onError.
            onSuccess.invoke(this.forms);
        }
    }

    public abstract void load(Function1<? super List<? extends FormItem>, Unit> onSuccess, Function0<Unit> loading, Function1<? super Throwable, Unit> onError);

    /**
     * The default stop does nothing; only Fetching overrides it.
     */
    public void stop() {
    }
}
