/*
 * Request interceptor that adds the device's current UTC offset as a header on each request. The
 * exception and Rx paths defer to the interface defaults, and injection is not used.
 */
package app.workflow;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.container.AppDependencies;
import io.reactivex.rxjava3.core.Observable;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import interceptor.UrlInterceptor;
import net.rentarex.BaseRequest;

public final class TimezoneHeaderInterceptor implements UrlInterceptor {
   @Override
   public final <T, U> Object performInterception(BaseRequest<T, U> request, Continuation<? super BaseRequest<T, U>> continuation) {
      Map<String, String> headers = new LinkedHashMap<>();
      // The XXX pattern formats the default time zone's offset in ISO 8601 form, such as +01:00,
      // or Z at zero offset. The offset is computed per request, so daylight-saving changes are
      // picked up.
      String offset = (new SimpleDateFormat("XXX", Locale.getDefault())).format(new Date());
      Intrinsics.checkNotNullExpressionValue(offset, "formatter.format(Date())");
      headers.put("x-timezone-offset", offset);
      // The header map holds one entry, which appendingHeaders adds to the request; the result is
      // returned directly without suspending.
      return request.appendingHeaders(headers);
   }

   @Override
   public final <T, U> Object performExceptionInterception(Throwable error, BaseRequest<T, U> request, Continuation<? super U> continuation) {
      return UrlInterceptor.DefaultImpls.performExceptionInterception(this, error, request, continuation);
   }

   @Override
   public final <T, U> Observable<U> interceptException(Throwable error, BaseRequest<T, U> request) {
      UrlInterceptor.DefaultImpls.interceptException(error, request);
      return null;
   }

   @Override
   public final <T, U> Observable<BaseRequest<T, U>> intercept(BaseRequest<T, U> request) {
      return UrlInterceptor.DefaultImpls.intercept(request);
   }

   /**
    * The interceptor needs no dependencies, so the reference is ignored.
    */
   @Override
   public final void inject(WeakReference<AppDependencies> reference) {
   }
}
