/*
 * Implements the UrlInterceptor hooks for requests: most hooks hand off to the interface's
 * DefaultImpls, and performInterception parses the request URL and returns the same request
 * object. The constructor ignores its AuthPreferences and inject does nothing, so the class holds
 * no state.
 */
package app.workflow;

import java.lang.ref.WeakReference;
import java.net.URL;

import app.auth.AuthPreferences;
import app.container.AppDependencies;
import interceptor.UrlInterceptor;
import io.reactivex.rxjava3.core.Observable;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import net.rentarex.BaseRequest;

public final class MockHostInterceptor implements UrlInterceptor {

    public MockHostInterceptor(AuthPreferences authPreferences) {
    }

    @Override
    public final void inject(WeakReference<AppDependencies> weakReference) {
    }

    @Override
    public final <T, U> Observable<BaseRequest<T, U>> intercept(BaseRequest<T, U> baseRequest) {
        return UrlInterceptor.DefaultImpls.intercept(baseRequest);
    }

    @Override
    public final <T, U> Object performInterception(BaseRequest<T, U> baseRequest, Continuation<? super BaseRequest<T, U>> continuation) {
        try {
            // A malformed URL makes new URL throw MalformedURLException, which the catch passes on
            // unchanged through sneakyThrow.
            String host = new URL(baseRequest.getUrl()).getHost();
            Intrinsics.checkNotNullExpressionValue(host, "URL(task.url).host");
            StringsKt.endsWith(host, ".mock.pstmn.io", false);
            // The request comes back unchanged whatever its host.
            return baseRequest;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final <T, U> Observable<U> interceptException(Throwable throwable, BaseRequest<T, U> baseRequest) {
        UrlInterceptor.DefaultImpls.interceptException(throwable, baseRequest);
        // Returns null after running the default handling.
        return null;
    }

    @Override
    public final <T, U> Object performExceptionInterception(Throwable throwable, BaseRequest<T, U> baseRequest, Continuation<? super U> continuation) {
        return UrlInterceptor.DefaultImpls.performExceptionInterception(this, throwable, baseRequest, continuation);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics erase the cast to T, so the original throwable is thrown without wrapping; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
