/*
 * Adds a bearer Authorization header to outgoing BaseRequests, using the access token read from
 * AuthPreferences on every call, so a token that changes between requests is picked up by the next
 * one. The Observable-based intercept and both exception paths defer to UrlInterceptor's default
 * implementations, and inject does nothing.
 */
package app.workflow;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import app.auth.AuthPreferences;
import app.container.AppDependencies;
import interceptor.UrlInterceptor;
import io.reactivex.rxjava3.core.Observable;
import kotlin.coroutines.Continuation;
import net.rentarex.BaseRequest;

public final class AuthorizationInterceptor implements UrlInterceptor {
    public final AuthPreferences tokenStore;

    public AuthorizationInterceptor(AuthPreferences tokenStore) {
        this.tokenStore = tokenStore;
    }

    // adds a bearer token unless the request opts out or already carries one
    @Override
    public final <T, U> Object performInterception(BaseRequest<T, U> baseRequest, Continuation<? super BaseRequest<T, U>> continuation) {
        String accessToken = this.tokenStore.getAccessToken();
        // Starts empty, and appendingHeaders is called with it even when no header is added below.
        Map linkedHashMap = new LinkedHashMap<>();
        // All three checks must pass: no NO_AUTHORIZATION key, no existing Authorization key, and
        // a token that is neither null nor empty. For example, token abc yields the value Bearer
        // abc.
        if (!baseRequest.getHeaders().containsKey("NO_AUTHORIZATION") && !baseRequest.getHeaders().containsKey("Authorization") && !(accessToken == null || accessToken.length() == 0)) {
            linkedHashMap.put("Authorization", "Bearer " + accessToken);
        }
        return baseRequest.appendingHeaders(linkedHashMap);
    }

    @Override
    public final void inject(WeakReference<AppDependencies> weakReference) {
    }

    @Override
    public final <T, U> Observable<BaseRequest<T, U>> intercept(BaseRequest<T, U> baseRequest) {
        return UrlInterceptor.DefaultImpls.intercept(baseRequest);
    }

    @Override
    public final <T, U> Observable<U> interceptException(Throwable error, BaseRequest<T, U> request) {
        UrlInterceptor.DefaultImpls.interceptException(error, request);
        return null;
    }

    @Override
    public final <T, U> Object performExceptionInterception(Throwable error, BaseRequest<T, U> request, Continuation<? super U> continuation) {
        return UrlInterceptor.DefaultImpls.performExceptionInterception(this, error, request, continuation);
    }
}
