/*
 * Sends stack requests through a network service and reports each outcome to a Kotlin callback as
 * a kotlin.Result. Every public call builds a new StackApiHolder from the factory and the
 * dependencies, casts its stackApi to JpegCacheProvider, builds a request and subscribes to the
 * resulting Single or Completable. Network work is subscribed on the io scheduler and results are
 * observed on the Android main thread, so callbacks run there. fetchStackItems picks between the
 * list path and the Completable path; searchStackItems and fetchFile subscribe directly.
 */
package app.workflow;

import com.melvizo.privomex.model.step.StackItem;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import net.rentarex.BaseRequest;
import net.rentarex.FileRequest;
import net.rentarex.HttpMethod;

public final class StackRepository implements StackApi {
    /**
     * Called on every request with stackServiceProvider to get a fresh StackApiHolder.
     */
    public final StackApiHolder.Factory clientFactory;
    /**
     * Passed unchanged to clientFactory.create on each call.
     */
    public final DependencyContainer.Dependencies stackServiceProvider;

    public StackRepository(StackApiHolder.Factory factory, DependencyContainer.Dependencies dependencies) {
        this.clientFactory = factory;
        this.stackServiceProvider = dependencies;
    }

    @Override
    public final void fetchStackItems(action.HttpMethod method, String url, Function1<? super Result<? extends List<? extends StackItem>>, Unit> callback) {
        // The holder is created before the method is checked, so even an unsupported method calls
        // the factory.
        StackApiHolder stackApiHolder = this.clientFactory.create(this.stackServiceProvider);
        // PATCH and PUT expect a list of StackItem back. DELETE expects no body and reports
        // through the Completable path. Any other method sends no request and takes the
        // Completable path with an UnsupportedOperationException instead.
        switch (method) {
            case PATCH: {
                // The cast throws ClassCastException if stackApi is another StackApi type, and
                // requireNonNull throws NullPointerException if it is null.
                JpegCacheProvider provider = (JpegCacheProvider) stackApiHolder.stackApi;
                Objects.requireNonNull(provider);
                HttpMethod httpMethod = HttpMethod.PATCH;
                Map headers = MapsKt.emptyMap();
                // No body and empty headers; the last argument is the java.lang.reflect.Type taken
                // from StackItemListToken.
                BaseRequest request = new BaseRequest<>(url, httpMethod, null, headers, new StackItemListToken().getType());
                subscribeStackList(provider.networkService.observeResult(request), callback);
                break;
            }
            case PUT: {
                JpegCacheProvider provider = (JpegCacheProvider) stackApiHolder.stackApi;
                Objects.requireNonNull(provider);
                HttpMethod httpMethod = HttpMethod.PUT;
                Map headers = MapsKt.emptyMap();
                // Same as PATCH apart from the method and the token class, StackItemsTypeToken.
                BaseRequest request = new BaseRequest<>(url, httpMethod, null, headers, new StackItemsTypeToken().getType());
                subscribeStackList(provider.networkService.observeResult(request), callback);
                break;
            }
            case DELETE: {
                JpegCacheProvider provider = (JpegCacheProvider) stackApiHolder.stackApi;
                Objects.requireNonNull(provider);
                BaseRequest.Companion companion = BaseRequest.Companion;
                HttpMethod httpMethod = HttpMethod.DELETE;
                Map headers = MapsKt.emptyMap();
                Objects.requireNonNull(companion);
                // Unlike the list requests, no response Type is given, and the six-argument
                // constructor takes a trailing true.
                BaseRequest request = new BaseRequest<>(url, httpMethod, null, headers, null, true);
                // enqueue yields a Completable, so success is reported as an empty list by
                // subscribeStackRequest.
                subscribeStackRequest(provider.networkService.enqueue(request), callback);
                break;
            }
            default: {
                // The message appends the method's toString, normally the constant name.
                Throwable error = new UnsupportedOperationException("Unsupported stack request method " + method);
                subscribeStackRequest(Completable.error(error), callback);
                break;
            }
        }
    }

    /**
     * Downloads url into the provider's JPEG file, replacing any older copy, and reports the File
     * or the error to completion.
     */
    @Override
    public final void fetchFile(String url, Function1<? super Result<? extends File>, Unit> completion) {
        try {
            JpegCacheProvider provider = (JpegCacheProvider) this.clientFactory.create(this.stackServiceProvider).stackApi;
            Objects.requireNonNull(provider);
            // Drop any previously downloaded file first
            if (provider.getJpegFile().exists()) {
                // The delete result is ignored; the request below writes to the same path.
                provider.getJpegFile().delete();
            }
            HttpMethod httpMethod = HttpMethod.GET;
            String path = provider.getJpegFile().getPath();
            Intrinsics.checkNotNullExpressionValue(path, "shareImageFile.path");
            Map headers = MapsKt.emptyMap();
            // The last argument is the destination path; no body and empty headers are sent.
            FileRequest request = new FileRequest<>(url, httpMethod, null, headers, path);
            // subscribeOn moves the request to the io scheduler; observeOn below delivers results
            // on the main thread.
            Single source = provider.networkService.observeResult(request).subscribeOn(Schedulers.io());
            Scheduler scheduler = AndroidSchedulers.mainThread();
            // A successful download goes to completion through CompletionCallback2 kind 1, which
            // wraps the File in a Result. Errors go through ResumeCallback kind 0.
            CompletionCallback2 successCallback = new CompletionCallback2(completion, 1);
            ResumeCallback errorCallback = new ResumeCallback(completion, 0);
            // The first consumer receives the emitted value and the second receives the error.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(successCallback, errorCallback);
            Objects.requireNonNull(observer, "observer is null");
            // A NullPointerException from subscribing propagates unchanged. Any other Throwable
            // goes to Exceptions.throwIfFatal and is then thrown as a NullPointerException whose cause is the
            // original.
            try {
                // Only a Throwable thrown synchronously while subscribing reaches the catches
                // below; errors emitted later go to errorCallback.
                source.observeOn(scheduler).subscribe(observer);
                return;
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                Throwable wrapped = new NullPointerException("subscribeActual failed");
                wrapped.initCause(e);
                throw wrapped;
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Runs a GET on url and reports the emitted list of StackItem, or the error, to callback.
     */
    @Override
    public final void searchStackItems(String url, Function1<? super Result<? extends List<? extends StackItem>>, Unit> callback) {
        try {
            JpegCacheProvider provider = (JpegCacheProvider) this.clientFactory.create(this.stackServiceProvider).stackApi;
            Objects.requireNonNull(provider);
            HttpMethod httpMethod = HttpMethod.GET;
            Map headers = MapsKt.emptyMap();
            // Uses StackItemListTypeToken, a third token class besides the two used by
            // fetchStackItems.
            BaseRequest request = new BaseRequest<>(url, httpMethod, null, headers, new StackItemListTypeToken().getType());
            Single source = provider.networkService.observeResult(request).subscribeOn(Schedulers.io());
            Scheduler scheduler = AndroidSchedulers.mainThread();
            // The list goes to ResumeCallback kind 1. Errors go to CompletionCallback2 kind 0,
            // which hands the Throwable to callback as a failed Result.
            ResumeCallback resultDispatcher = new ResumeCallback(callback, 1);
            CompletionCallback2 errorCallback = new CompletionCallback2(callback, 0);
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(resultDispatcher, errorCallback);
            Objects.requireNonNull(observer, "observer is null");
            try {
                source.observeOn(scheduler).subscribe(observer);
                return;
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                Throwable wrapped = new NullPointerException("subscribeActual failed");
                wrapped.initCause(e);
                throw wrapped;
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Used for requests that return no list, and for unsupported methods. Completion reports an
     * empty list and errors go to ResumeCallback kind 0. A non-NullPointerException failure while
     * subscribing goes to Exceptions.throwIfFatal and RxJavaPlugins.onError, and is then wrapped in a NullPointerException.
     */
    public final void subscribeStackRequest(Completable completable, Function1<? super Result<? extends List<? extends StackItem>>, Unit> function1) {
        try {
            // The Completable is subscribed on io and observed on the main thread, like the Single
            // paths.
            Completable completableF = completable.subscribeOn(Schedulers.io());
            Scheduler scheduler = AndroidSchedulers.mainThread();
            ResumeCallback errorHandler = new ResumeCallback(function1, 0);
            // The ResumeCallback for success is built only when the Completable completes, and it
            // is handed an empty list.
            Action resultDispatcher = () -> new ResumeCallback(function1, 1).accept(CollectionsKt.emptyList());
            // CallbackCompletableObserver takes the error consumer first and the completion action
            // second.
            CallbackCompletableObserver observer = new CallbackCompletableObserver(errorHandler, resultDispatcher);
            try {
                completableF.observeOn(scheduler).subscribe(observer);
                return;
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
                Throwable wrapped = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                wrapped.initCause(e);
                throw wrapped;
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Used for requests that return a list. Success goes to ResumeCallback kind 1 and errors
     * to ResumeCallback kind 0, both given the same function1.
     */
    public final void subscribeStackList(Single<List<StackItem>> single, Function1<? super Result<? extends List<? extends StackItem>>, Unit> function1) {
        try {
            // Same scheduling as the other paths: work on io, results on the main thread.
            Single source = single.subscribeOn(Schedulers.io());
            Scheduler scheduler = AndroidSchedulers.mainThread();
            ResumeCallback successCallback = new ResumeCallback(function1, 1);
            ResumeCallback errorCallback = new ResumeCallback(function1, 0);
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(successCallback, errorCallback);
            Objects.requireNonNull(observer, "observer is null");
            try {
                source.observeOn(scheduler).subscribe(observer);
                return;
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                Throwable wrapped = new NullPointerException("subscribeActual failed");
                wrapped.initCause(e);
                throw wrapped;
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable as is, checked or not, without wrapping; the RuntimeException
     * return type only lets callers write throw rethrow$(e), so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
