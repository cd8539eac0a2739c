/*
 * Builds two things for the app's link and network layer. get() wraps a network service in an
 * ordered chain of URL interceptors and session-response interceptors, taken from fixed classes
 * and from every registered plugin. resolveIntent() turns an incoming link and a service response
 * into the Intent that opens the app's activity. The four Object fields hold different types
 * depending on which constructor filled them, so get() and resolveIntent() each need an instance
 * built for their own role. A link with a non-empty uuid query parameter becomes an entry point:
 * its sessionValues[...] parameters are written into the response's session before the activity
 * starts at that entry step, and otherwise the onboarding step or the default start is used.
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;

import com.melvizo.privomex.domain.deeplink.DeepLinkHandler;
import com.melvizo.privomex.domain.session.Session;
import com.melvizo.privomex.model.AppServiceResponse;
import com.melvizo.privomex.model.result.AnswerResult;
import com.melvizo.privomex.model.result.EmptyAnswerResult;
import com.melvizo.privomex.model.result.MapAnswerResult;
import com.melvizo.privomex.model.step.Step;
import com.melvizo.privomex.ui.AppActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import app.auth.AuthPreferences;
import javax.inject.Provider;
import parcel.ParcelInteractor;
import files.FileHandler;
import interceptor.SessionResponseInterceptor;
import interceptor.UrlInterceptor;
import app.workflow.AcceptLanguageInterceptor;
import app.workflow.AuthorizationInterceptor;
import app.workflow.FirstItemSelector;
import app.workflow.InterceptedNetworkService;
import app.workflow.MockHostInterceptor;
import app.workflow.PluginRegistry;
import app.workflow.ServiceHolder2;
import app.workflow.TimezoneHeaderInterceptor;
import kotlin.jvm.internal.Intrinsics;
import plugin.WorkflowPluginModule;
import network.NetworkService;
import app.session.SessionItem;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class DeepLinkModule implements Provider {
    /**
     * get() reads config as a PluginRegistry and the other three fields as Providers of a Context,
     * a NetworkService and AuthPreferences. resolveIntent() reads config as a ServiceHolder2,
     * sessionManager as a ParcelInteractor and deepLinkHandler as a DeepLinkHandler. A field of
     * the wrong type fails with ClassCastException at the cast.
     */
    public Object config;
    public Object sessionManager;
    public Object deepLinkHandler;
    public Object fileHandler;

    /**
     * Resolves the three providers on every call, then builds the URL interceptor list in a fixed
     * order: the language, mock host and timezone interceptors first, then every plugin's URL
     * interceptors in registry order, and the authorization interceptor last.
     */
    @Override
    public final Object get() {
        PluginRegistry pluginRegistry = (PluginRegistry) this.config;
        Context context = (Context) ((Provider) this.sessionManager).get();
        NetworkService networkService = (NetworkService) ((Provider) this.deepLinkHandler).get();
        AuthPreferences preferences = (AuthPreferences) ((Provider) this.fileHandler).get();
        // The registry is checked with requireNonNull, while the three provider results go through
        // the Kotlin intrinsic checks, which throw naming the given parameter.
        Objects.requireNonNull(pluginRegistry);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(networkService, "urlAsyncService");
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        List<UrlInterceptor> listBuilder = CollectionsKt.mutableListOf(new UrlInterceptor[]{new AcceptLanguageInterceptor(), new MockHostInterceptor(preferences), new TimezoneHeaderInterceptor()});
        Iterable iterable = pluginRegistry.pluginFactories;
        ArrayList arrayList = new ArrayList();
        Iterator<WorkflowPluginModule> it = ((Iterable) iterable).iterator();
        while (it.hasNext()) {
            // Each plugin may add any number of URL interceptors. They are gathered into a
            // separate list first, so all of them land between the fixed interceptors and the
            // authorization interceptor.
            CollectionsKt.addAll(arrayList, it.next().buildURLInterceptors(preferences));
        }
        listBuilder.addAll(arrayList);
        // Added after all plugin interceptors, so it is always the final URL interceptor in the
        // chain.
        listBuilder.add(new AuthorizationInterceptor(preferences));
        Iterable iterable2 = pluginRegistry.pluginFactories;
        ArrayList arrayList2 = new ArrayList();
        Iterator<WorkflowPluginModule> it2 = ((Iterable) iterable2).iterator();
        while (it2.hasNext()) {
            SessionResponseInterceptor buildSessionResponseInterceptor = it2.next().buildSessionResponseInterceptor(preferences);
            // A plugin that returns null adds no session-response interceptor, so this list may
            // end up empty.
            if (buildSessionResponseInterceptor != null) {
                arrayList2.add(buildSessionResponseInterceptor);
            }
        }
        return new InterceptedNetworkService(context, networkService, listBuilder, arrayList2, preferences);
    }

    /**
     * Stores the four values as given with no type checks. Their types are checked only when get()
     * or resolveIntent() casts them.
     */
    public DeepLinkModule(Object obj, Object obj2, Object obj3, Object obj4) {
        this.config = obj;
        this.sessionManager = obj2;
        this.deepLinkHandler = obj3;
        this.fileHandler = obj4;
    }

    /**
     * Only fileHandler is null-checked here. An instance built this way suits resolveIntent(),
     * while get() expects a PluginRegistry and Providers in these fields instead.
     */
    public DeepLinkModule(ServiceHolder2 serviceHolder2, ParcelInteractor callbacks, DeepLinkHandler deepLinkHandler, FileHandler fileHandler) {
        Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");
        this.config = serviceHolder2;
        this.sessionManager = callbacks;
        this.deepLinkHandler = deepLinkHandler;
        this.fileHandler = fileHandler;
    }

    /**
     * Returns an empty Intent when appServiceResponse is null, and otherwise picks between the
     * entry-point, onboarding and default starts. A null uri skips link parsing entirely, so the
     * result then depends only on the response.
     */
    public final Intent resolveIntent(Context context, AppServiceResponse appServiceResponse, Uri uri) {
        Intent buildIntent;
        DeepLinkHandler deepLinkHandler = (DeepLinkHandler) this.deepLinkHandler;
        String string = uri != null ? uri.toString() : null;
        Objects.requireNonNull(deepLinkHandler);
        DeepLinkHandler.DeepLinkEntryPoint deepLinkEntryPoint = null;
        if (string != null) {
            boolean isParsable;
            // Each Uri.parse step sits in its own try/catch, so an exception from a malformed
            // string counts as "not an entry-point link" instead of propagating.
            try {
                isParsable = Uri.parse(string) != null;
            } catch (Throwable e) {
                isParsable = false;
            }
            boolean isEntryPointLink = false;
            if (isParsable) {
                // Links on these hosts are not handled as entry-point links
                boolean isWebHost;
                try {
                    Uri parsedUri = Uri.parse(string);
                    Intrinsics.checkNotNullExpressionValue(parsedUri, "parse(this)");
                    isWebHost = Intrinsics.areEqual(parsedUri.getHost(), "www.studio-one.example") || Intrinsics.areEqual(parsedUri.getHost(), "www.studio-two.example");
                } catch (Throwable e) {
                    isWebHost = false;
                }
                if (!isWebHost) {
                    boolean hasUuid;
                    try {
                        Uri parsedUri = Uri.parse(string);
                        Intrinsics.checkNotNullExpressionValue(parsedUri, "parse(this)");
                        // The link qualifies only if uuid is present and non-empty. A bare uuid=
                        // with no value takes the non-entry-point path.
                        String queryParameter = parsedUri.getQueryParameter("uuid");
                        hasUuid = queryParameter != null && queryParameter.length() > 0;
                    } catch (Throwable e) {
                        hasUuid = false;
                    }
                    isEntryPointLink = hasUuid;
                }
            }
            if (isEntryPointLink) {
                // The uuid is read again through UrlQuerySanitizer. That value is re-checked for
                // emptiness and used as the entry point id, so if the sanitizer yields an empty
                // value the link falls back to the non-entry-point path.
                UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(string);
                String value = urlQuerySanitizer.getValue("uuid");
                if (!(value == null || value.length() == 0)) {
                    Map emptyMap = new LinkedHashMap();
                    List<UrlQuerySanitizer.ParameterValuePair> parameterList = urlQuerySanitizer.getParameterList();
                    Intrinsics.checkNotNullExpressionValue(parameterList, "sanitizer\n            .parameterList");
                    ArrayList<UrlQuerySanitizer.ParameterValuePair> arrayList = new ArrayList<>();
                    for (Object obj : parameterList) {
                        String str3 = ((UrlQuerySanitizer.ParameterValuePair) obj).mParameter;
                        Intrinsics.checkNotNullExpressionValue(str3, "it.mParameter");
                        // Keeps only parameters whose names start with sessionValues[. The check
                        // is case-sensitive, and all other parameters are ignored.
                        if (StringsKt.startsWith(str3, "sessionValues[", false)) {
                            arrayList.add((UrlQuerySanitizer.ParameterValuePair) obj);
                        }
                    }
                    ArrayList<SessionItem> arrayList2 = new ArrayList<>();
                    for (UrlQuerySanitizer.ParameterValuePair parameterValuePair : arrayList) {
                        String str4 = parameterValuePair.mParameter;
                        Intrinsics.checkNotNullExpressionValue(str4, "it.mParameter");
                        String str5 = parameterValuePair.mValue;
                        Intrinsics.checkNotNullExpressionValue(str5, "it.mValue");
                        // Finds every bracketed group of word characters in the parameter name, in
                        // order of appearance, including empty [] groups.
                        Regex regex = new Regex("\\[\\w*\\]");
                        if (str4.length() < 0) {
                            throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + str4.length());
                        }
                        Sequence generatorSequence = regex.findAll(str4, 0);
                        FirstItemSelector transform = FirstItemSelector.INSTANCE;
                        Intrinsics.checkNotNullParameter(transform, "transform");
                        Sequence transformingSequence = SequencesKt.map(generatorSequence, transform);
                        List list = SequencesKt.toMutableList(SequencesKt.filterNotNull(transformingSequence));
                        SessionItem item;
                        // A name needs at least two groups. With fewer, such as sessionValues[a],
                        // no item is made and the parameter is dropped.
                        if (((ArrayList) list).size() < 2) {
                            item = null;
                        } else {
                            // The first group gives the result id and the last gives the key, each
                            // with its brackets stripped, and any middle groups are ignored. If
                            // the mapped items are the matched texts,
                            // sessionValues[step1][email]=x gives result id step1, key email and
                            // value x, and sessionValues[a][b][c] gives result id a and key c.
                            CharSequence sequence = (CharSequence) CollectionsKt.first(list);
                            Pattern pattern = Pattern.compile("[\\[\\]]");
                            Intrinsics.checkNotNullExpressionValue(pattern, "compile(pattern)");
                            Intrinsics.checkNotNullParameter(sequence, "input");
                            String resultId = pattern.matcher(sequence).replaceAll("");
                            Intrinsics.checkNotNullExpressionValue(resultId, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
                            CharSequence sequence1 = (CharSequence) CollectionsKt.last(list);
                            Pattern pattern1 = Pattern.compile("[\\[\\]]");
                            Intrinsics.checkNotNullExpressionValue(pattern1, "compile(pattern)");
                            Intrinsics.checkNotNullParameter(sequence1, "input");
                            String key = pattern1.matcher(sequence1).replaceAll("");
                            Intrinsics.checkNotNullExpressionValue(key, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
                            item = new SessionItem(resultId, new Pair<>(key, str5));
                        }
                        if (item != null) {
                            arrayList2.add(item);
                        }
                    }
                    // Groups items by result id in first-seen order. A repeated key under one id
                    // keeps the later value, so [s][k]=1 followed by [s][k]=2 leaves k=2.
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    for (SessionItem sessionItem : arrayList2) {
                        Map map = (Map) linkedHashMap.get(sessionItem.resultId);
                        if (map == null) {
                            map = new LinkedHashMap();
                        }
                        Pair pair = sessionItem.value;
                        map.put(pair.getFirst(), pair.getSecond());
                        linkedHashMap.put(sessionItem.resultId, map);
                    }
                    ArrayList<Pair> arrayList3 = new ArrayList<>(linkedHashMap.size());
                    for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                        Object key = entry.getKey();
                        Map values = (Map) entry.getValue();
                        // Each group becomes one MapAnswerResult, so the session value map holds
                        // one entry per distinct result id.
                        arrayList3.add(new Pair(key, new MapAnswerResult(values)));
                    }
                    for (Pair pair2 : arrayList3) {
                        emptyMap.put(pair2.getFirst(), pair2.getSecond());
                    }
                    Intrinsics.checkNotNullExpressionValue(value, "entrypointId");
                    // The session value map is passed as a read-only copy. With no sessionValues
                    // parameters it is empty, but the entry point is still created from the uuid.
                    deepLinkEntryPoint = new DeepLinkHandler.DeepLinkEntryPoint(value, MapsKt.toMap(emptyMap));
                }
            }
        }
        if (appServiceResponse != null) {
            if (deepLinkEntryPoint != null) {
                Session session = appServiceResponse.getSession();
                for (Map.Entry<String, AnswerResult> entry2 : deepLinkEntryPoint.getSessionValue().entrySet()) {
                    AnswerResult value2 = entry2.getValue();
                    String key = entry2.getKey();
                    // Writes each value into the response's session results, replacing any
                    // existing entry with the same result id. EmptyAnswerResult values are
                    // skipped, so they leave an existing entry in place.
                    if (!(value2 instanceof EmptyAnswerResult)) {
                        session.getResults().put(key, value2);
                    }
                    session.getResults();
                }
                session.getResults();
                AppActivity.IntentBuilder intentBuilder = AppActivity.intentBuilder;
                // A link entry point takes precedence over onboarding. The activity starts at the
                // entry point step id with the original uri, and the onboarding check below is
                // never made.
                buildIntent = AppActivity.IntentBuilder.createIntent(context, appServiceResponse, (ParcelInteractor) this.sessionManager, deepLinkEntryPoint.getEntrypointStepId(), uri, null, null);
            } else {
                ServiceHolder2 serviceHolder2 = (ServiceHolder2) this.config;
                Objects.requireNonNull(serviceHolder2);
                Intrinsics.checkNotNullParameter(context, "context");
                Step onBoardingStep = appServiceResponse.getOnBoardingStep();
                String id = onBoardingStep != null ? onBoardingStep.getId() : null;
                // Onboarding is chosen only when the response has an onboarding step with an id
                // and the network service reports onboarding not yet shown for this response id.
                // That intent uses the cache service, no uri, and TRUE and FALSE for the last two
                // arguments.
                Intent createIntent = (id == null || serviceHolder2.networkService.isOnboardingShown(appServiceResponse.getId())) ? null : AppActivity.intentBuilder.createIntent(context, appServiceResponse, serviceHolder2.cacheService, id, null, Boolean.TRUE, Boolean.FALSE);
                buildIntent = createIntent;
                // Falls back to the default start with no step id and the original uri. This also
                // covers a response that has no onboarding step.
                if (createIntent == null) {
                    AppActivity.IntentBuilder intentBuilder2 = AppActivity.intentBuilder;
                    buildIntent = AppActivity.IntentBuilder.createIntent(context, appServiceResponse, (ParcelInteractor) this.sessionManager, null, uri, null, null);
                }
            }
        } else {
            // With no response there is no activity to configure, so an empty Intent is returned
            // rather than null.
            buildIntent = new Intent();
        }
        return buildIntent;
    }
}
