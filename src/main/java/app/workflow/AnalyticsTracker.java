/*
 * Sends analytics visits and events as POST requests through the intercepted network service held
 * by apiFactory, and records the analytics endpoint and API key from a configuration task. enqueue
 * dispatches on the task type. A configure task sets analyticsUrl and may write the key to
 * preferences. Visit and event tasks are sent only once isConfigured sees both a URL and a
 * non-empty key. Every request from one tracker carries the same visitToken and the stored visitor
 * id, in both body and headers. A configure task therefore has to be enqueued before visits or
 * events, or they complete without a request.
 */
package app.workflow;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.ConfigureAnalyticsTask;
import analytics.EventTask;
import analytics.VisitTask;
import app.analytics.model.EventRequest;
import app.analytics.model.VisitRequest;
import app.auth.AuthPreferences;
import app.container.AppDependencies;
import app.task.TaskRunner;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import net.rentarex.BaseRequest;
import net.rentarex.HttpMethod;
import network.NetworkService;
import app.task.Task;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implementation of {@link app.task.TaskRunner} that sends analytics visits and events to a
 * configurable endpoint.
 *
 * <p>If no analytics URL or API key is configured, visit and event tasks complete without
 * sending anything.</p>
 */
public final class AnalyticsTracker implements TaskRunner {
    public final InterceptedNetworkHolder apiFactory;
    public final Object client;
    public final AuthPreferences preferences;
    public String analyticsUrl;
    /**
     * Random per tracker instance, so every visit and event sent by this object shares one visit
     * token, while the visitor token comes from preferences.
     */
    public UUID visitToken = UUID.randomUUID();

    public AnalyticsTracker(Object client, InterceptedNetworkHolder apiFactory, AuthPreferences preferences) {
        Intrinsics.checkNotNullParameter(apiFactory, "analyticsApiFactory");
        Intrinsics.checkNotNullParameter(preferences, "privoMexPreferences");
        this.client = client;
        this.apiFactory = apiFactory;
        this.preferences = preferences;
    }

    @Override
    public final <T extends Task> boolean canRun(T task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // Only these three task types are accepted; enqueue fails any other task.
        return task instanceof EventTask || task instanceof VisitTask || task instanceof ConfigureAnalyticsTask;
    }

    @Override
    public final <T extends Task, U> Single<U> observeResult(T task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // Results are not produced here: every call returns a failed Single, so results have to
        // come through enqueue or the execute methods.
        Exception error = new Exception("Unable to perform task");
        return Single.error(error);
    }


    @Override
    public final <T extends Task> Completable enqueue(T task) {
        // Both visits and events are sent as POST.
        HttpMethod method = HttpMethod.POST;
        Completable result;
        if (task instanceof VisitTask) {
            VisitTask visitTask = (VisitTask) task;
            // An unconfigured tracker drops the visit and reports success, so nothing is kept to
            // send later.
            if (!this.isConfigured()) {
                result = Completable.complete();
            } else {
                InterceptedNetworkService interceptedService = this.apiFactory.interceptedNetworkService;
                UUID visitorToken = this.preferences.getVisitorId();
                // The body holds the per-tracker visit token, the stored visitor id, and the app
                // version and name carried by the task.
                VisitRequest visitRequest = new VisitRequest(this.visitToken, visitorToken, visitTask.appVersion, visitTask.appName);
                String analyticsUrl = this.analyticsUrl;
                if (analyticsUrl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("analyticsURL");
                    throw null;
                }
                String apiKey = this.getApiKey();
                // For an analyticsUrl of "B" the visit is posted to "B/visits".
                String url = analyticsUrl + "/visits";
                // The headers repeat the two tokens from the body and add the API key;
                // isConfigured has just required that key to be non-empty.
                VisitHeaders headers = new VisitHeaders(visitRequest.visitToken, visitRequest.visitorToken, apiKey);
                result = interceptedService.enqueue(BaseRequest.Companion.create(url, method, visitRequest, headers, false));
            }
        } else if (task instanceof EventTask) {
            EventTask eventTask = (EventTask) task;
            if (!this.isConfigured()) {
                result = Completable.complete();
            } else {
                // The properties are copied into a new map, so later changes to the task's map do
                // not reach the request.
                Map attributes = MapsKt.toMap(eventTask.properties);
                InterceptedNetworkService interceptedService = this.apiFactory.interceptedNetworkService;
                UUID visitorToken = this.preferences.getVisitorId();
                String eventName = eventTask.name;
                // Each event task becomes a one-element events list, stamped with the time of
                // enqueue.
                List events = CollectionsKt.listOf(new EventRequest.Event(eventName, attributes, new Date()));
                EventRequest eventRequest = new EventRequest(this.visitToken, visitorToken, events);
                String analyticsUrl = this.analyticsUrl;
                if (analyticsUrl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("analyticsURL");
                    throw null;
                }
                String apiKey = this.getApiKey();
                // Same base URL as visits, with "/events" appended.
                String url = analyticsUrl + "/events";
                VisitHeaders headers = new VisitHeaders(eventRequest.visitToken, eventRequest.visitorToken, apiKey);
                result = interceptedService.enqueue(BaseRequest.Companion.create(url, method, eventRequest, headers, false));
            }
        } else if (task instanceof ConfigureAnalyticsTask) {
            ConfigureAnalyticsTask apiKeyTask = (ConfigureAnalyticsTask) task;
            // The URL is replaced on every configure task, even when the key is not written.
            this.analyticsUrl = apiKeyTask.analyticsUrl;
            String key = apiKeyTask.apiKey;
            AuthPreferences preferences = this.preferences;
            // The key is written only when isKnownKey reports false for "ANALYTICS_API_KEY".
            // apply() saves asynchronously, but the in-memory preferences see the value at once.
            if (!preferences.isKnownKey("ANALYTICS_API_KEY")) {
                SharedPreferences.Editor editor = preferences.getPreferences().edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                editor.putString("ANALYTICS_API_KEY", key);
                editor.apply();
            }

            result = Completable.complete();
        } else {
            // Unrecognised task types fail the Completable instead of throwing.
            result = Completable.error(new Exception("Unable to perform task"));
        }

        return result;
    }

    /**
     * Returns the stored key, or "" when isKnownKey reports true for the key or nothing is stored,
     * so callers test for emptiness rather than null.
     */
    public final String getApiKey() {
        AuthPreferences preferences = this.preferences;
        boolean knownKey = preferences.isKnownKey("ANALYTICS_API_KEY");
        String apiKey = null;
        if (!knownKey) {
            apiKey = preferences.getPreferences().getString("ANALYTICS_API_KEY", null);
        }

        String value = apiKey;
        if (apiKey == null) {
            value = "";
        }

        return value;
    }

    public final boolean isConfigured() {
        // Both conditions are needed: a URL with an empty key, or a key without a URL, leaves the
        // tracker unconfigured.
        return this.analyticsUrl != null && getApiKey().length() != 0;
    }

    @Override
    public final <T extends Task> Object executeSuspend(T task, Continuation<? super Unit> $completion) {
        // Blocks the calling thread until the enqueue Completable finishes and rethrows its error;
        // the continuation is not used.
        enqueue(task).blockingAwait();
        return Unit.INSTANCE;
    }

    @Override
    public final void initialize(Context context) {
    }

    @Override
    public final void inject(WeakReference<AppDependencies> dependenciesRef) {
        TaskRunner.TaskRunnerHelpers.injectFrom(this, dependenciesRef);
    }

    @Override
    public final void register(NetworkService networkService) {
    }

    @Override
    public final <T extends Task, U> Object executeAwait(T task, Continuation<? super U> $completion) {
        // Delegates to TaskRunner's shared blocking helper.
        return TaskRunner.TaskRunnerHelpers.blockingRun(this, task);
    }
}
