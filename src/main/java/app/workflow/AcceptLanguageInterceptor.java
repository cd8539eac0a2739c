/*
 * Attaches an Accept-Language header built from the device's default display locale to outgoing
 * requests. Plain request interception and exception interception fall through to the interface's
 * default implementations, and injection does nothing.
 */
package app.workflow;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import interceptor.UrlInterceptor;
import io.reactivex.rxjava3.core.Observable;
import kotlin.coroutines.Continuation;
import net.rentarex.BaseRequest;
import app.container.AppDependencies;
import kotlin.jvm.internal.Intrinsics;

public final class AcceptLanguageInterceptor implements UrlInterceptor {
    @Override
    public final <T, U> Observable<BaseRequest<T, U>> intercept(BaseRequest<T, U> request) {
        return UrlInterceptor.DefaultImpls.intercept(request);
    }

    @Override
    public final <T, U> Observable<U> interceptException(Throwable exception, BaseRequest<T, U> request) {
        UrlInterceptor.DefaultImpls.interceptException(exception, request);
        return null;
    }

    @Override
    public final <T, U> Object performInterception(BaseRequest<T, U> request, Continuation<? super BaseRequest<T, U>> continuation) {
        // The map starts empty on every call, so the locale header is added each time.
        Map<String, String> map = new LinkedHashMap<>();
        if (!map.containsKey("Accept-Language")) {
            // Locale.toString gives the underscore form, so English as spoken in Ireland yields
            // "en_IE".
            String string = Locale.getDefault(Locale.Category.DISPLAY).toString();
            Intrinsics.checkNotNullExpressionValue(string, "getDefault(Locale.Category.DISPLAY).toString()");
            map.put("Accept-Language", string);
        }
        return request.appendingHeaders(map);
    }

    @Override
    public final <T, U> Object performExceptionInterception(Throwable exception, BaseRequest<T, U> request, Continuation<? super U> continuation) {
        return UrlInterceptor.DefaultImpls.performExceptionInterception(this, exception, request, continuation);
    }

    /**
     * Nothing is injected; the locale is read fresh from Locale on each interception.
     */
    @Override
    public final void inject(WeakReference<AppDependencies> appContainerReference) {
    }
}
