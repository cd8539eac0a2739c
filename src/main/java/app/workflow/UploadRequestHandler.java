/*
 * Uploads a session payload to a URL and reports the UploadResponse or the error to a Kotlin
 * callback as a kotlin.Result. Each upload builds a NetworkServiceHolder and an UploadHandler
 * around the wrapper's intercepted network service. It sends an UploadRequest with the mapped HTTP
 * method and chains an UploadResponseMapper, which is given the multipart files, payload, handler
 * and file storage. The chain is subscribed on the io scheduler and observed on the Android main
 * thread.
 */
package app.workflow;

import com.melvizo.privomex.model.UploadResponse;
import com.melvizo.privomex.model.step.UploadMethod;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.session.SessionFile;
import app.session.SessionPayload;
import files.FileHandler;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.observers.BiConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import net.rentarex.HttpMethod;
import net.rentarex.UploadRequest;

public final class UploadRequestHandler implements UploadService {
    public final UploadHandler.Factory apiFactory;
    public final ServiceHolders.InterceptedNetworkWrapper uploadApiFactory;

    public UploadRequestHandler(UploadHandler.Factory factory, ServiceHolders.InterceptedNetworkWrapper interceptedNetworkWrapper) {
        this.apiFactory = factory;
        this.uploadApiFactory = interceptedNetworkWrapper;
    }

    @Override
    public final void upload(String url, SessionPayload payload, UploadMethod method, List<SessionFile> multipart, FileHandler fileStorage, Function1<? super Result<UploadResponse>, Unit> callback) {
        try {
            UploadHandler.Factory factory = this.apiFactory;
            ServiceHolders.InterceptedNetworkWrapper wrapper = this.uploadApiFactory;
            // Only a null check on the factory; the objects below are built directly for this
            // call.
            Objects.requireNonNull(factory);
            Intrinsics.checkNotNullParameter(wrapper, "uploadApiFactory");
            InterceptedNetworkService networkService = wrapper.interceptedNetworkService;
            NetworkServiceHolder uploadApi = new NetworkServiceHolder(networkService);
            // This handler goes to the mapper, not to the first request, which uses uploadApi
            // directly.
            UploadHandler uploadHandler = new UploadHandler(uploadApi);
            HttpMethod httpMethod;
            // Only POST, PATCH and PUT are accepted. Any other UploadMethod throws
            // NoWhenBranchMatchedException here, before any request is built and without calling
            // callback.
            switch (method) {
                case POST:
                    httpMethod = HttpMethod.POST;
                    break;
                case PATCH:
                    httpMethod = HttpMethod.PATCH;
                    break;
                case PUT:
                    httpMethod = HttpMethod.PUT;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            Map headers = MapsKt.emptyMap();
            // The payload is the request body, headers are empty, and the last flag is true.
            UploadRequest request = new UploadRequest(url, httpMethod, payload, headers, true);
            Single single = uploadApi.interceptedService.observeResult(request);
            UploadResponseMapper mapper = new UploadResponseMapper(multipart, payload, uploadHandler, fileStorage);
            // flatMap replaces the first response with the Single the mapper returns for it, so
            // the callback sees what that Single emits rather than the raw upload reply.
            Single source = single.flatMap(mapper).subscribeOn(Schedulers.io());
            Scheduler scheduler = AndroidSchedulers.mainThread();
            // Exactly one of response and error is non-null. A success goes to a new
            // ResumeCallback of kind 1 with the response, and a failure goes to one of kind 0 with
            // the Throwable.
            BiConsumer resultHandler = (response, error) -> new ResumeCallback(callback, error == null ? 1 : 0).accept(error == null ? response : error);
            BiConsumerSingleObserver observer = new BiConsumerSingleObserver<>(resultHandler);
            Objects.requireNonNull(observer, "observer is null");
            // A NullPointerException from subscribing propagates unchanged. Any other Throwable
            // goes to Exceptions.throwIfFatal and is then thrown as a NullPointerException whose cause is the
            // original.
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
     * Throws the Throwable as is without wrapping; the return type only lets callers write throw
     * in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
