/*
 * Loads search suggestions for a list step. It adds the query to the given URL, sends a GET
 * request through the intercepted network service, and reports the parsed suggestion list or the
 * error to a completion function. The request runs on RxJava's io scheduler and its result is
 * observed on the Android main thread, so completion is called there.
 */
package app.workflow;

import android.net.Uri;

import com.melvizo.privomex.model.step.Suggestion;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.internal.observers.BiConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.rentarex.BaseRequest;
import net.rentarex.HttpMethod;

public final class SuggestionFetcher implements SuggestionLoader {
   public final Object client;
   public final NetworkServiceHolder suggestionApiFactory;

   /** The holder of the network service is also the client the suggestion API is built from. */
   public SuggestionFetcher(NetworkServiceHolder suggestionApiFactory) {
      this(suggestionApiFactory, suggestionApiFactory);
   }

   public SuggestionFetcher(Object client, NetworkServiceHolder suggestionApiFactory) {
      this.client = client;
      this.suggestionApiFactory = suggestionApiFactory;
   }

   @Override
   public final void fetchSuggestions(String suggestionsUrl, String query, Function1<? super Result<? extends List<Suggestion>>, Unit> completion) {
      try {
         Object client = this.client;
         NetworkServiceHolder factory = this.suggestionApiFactory;
         // client is only checked for null, and only at fetch time; the request itself goes
         // through the factory's interceptedService.
         Objects.requireNonNull(client);
         Intrinsics.checkNotNullParameter(factory, "suggestionApiFactory");
         InterceptedNetworkService service = factory.interceptedService;
         Intrinsics.checkNotNullParameter(service, "urlAsyncService");
         Uri.Builder builder = Uri.parse(suggestionsUrl).buildUpon();
         // A query is added as the q parameter and encoded by Uri.Builder, so a base of /s with
         // query a b gives /s?q=a%20b; a null query leaves the URL unchanged.
         if (query != null) {
            builder.appendQueryParameter("q", query);
         }
         String url = builder.build().toString();
         Intrinsics.checkNotNullExpressionValue(url, "builder.build().toString()");
         HttpMethod method = HttpMethod.GET;
         Map emptyMap = MapsKt.emptyMap();
         // The request has a null third argument and an empty map; SuggestionListType supplies the
         // Type the response is read as.
         Single single = service.observeResult(new BaseRequest<>(url, method, null, emptyMap, new SuggestionListType().getType())).subscribeOn(Schedulers.io());
         Scheduler mainThread = AndroidSchedulers.mainThread();
         // On success ResumeCallback gets flag 1 and the suggestions; on failure it gets flag 0
         // and the error.
         BiConsumer callback = (suggestions, error) -> new ResumeCallback(completion, error == null ? 1 : 0).accept(error == null ? suggestions : error);
         BiConsumerSingleObserver observer = new BiConsumerSingleObserver<>(callback);
         Objects.requireNonNull(observer, "observer is null");
         // Results are delivered on the main thread
         try {
            single.observeOn(mainThread).subscribe(observer);
            return;
         } catch (NullPointerException e) {
            throw e;
         } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            Throwable failure = new NullPointerException("subscribeActual failed");
            failure.initCause(e);
            throw failure;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
