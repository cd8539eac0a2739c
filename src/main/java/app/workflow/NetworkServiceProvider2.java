/*
 * Dependency-injection Provider whose kind picks what get builds from the four injected providers.
 * Kind 0 returns the EventTracker kept in the static EventTracker.instance, creating and storing
 * it on first use; any other kind asks each plugin factory of the owner PluginRegistry in turn for
 * a network service and falls back to a HttpClientURLAsyncService. The four providers are read on
 * every get, before any stored or plugin value is considered.
 */
package app.workflow;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Objects;

import javax.inject.Provider;

import files.FileHandler;
import network.NetworkService;
import localization.LocalizationService;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import plugin.WorkflowPluginModule;
import app.task.CompositeTaskExecutor;
import app.task.EventTracker;
import logging.StepLogger;

public final class NetworkServiceProvider2 implements Provider {
    /**
     * Fixed at construction; 0 selects the event tracker branch and every other value the network
     * service branch.
     */
    public final int kind;
    /**
     * Cast to AppComponents in kind 0 and to PluginRegistry otherwise, so it must match the kind.
     */
    public final Object owner;
    public final Provider contextProvider;
    /**
     * The three provider names fit the network branch; in kind 0 they supply the StepLogger, the
     * CompositeTaskExecutor and the LocalizationService, in that order.
     */
    public final Provider clientProvider;
    public final Provider handlerProvider;
    public final Provider gsonProvider;

    @Override
    public final Object get() {
        EventTracker eventTrackerProvideEventTracker;
        switch (this.kind) {
            case 0:
                AppComponents appComponents = (AppComponents) this.owner;
                Context context = (Context) this.contextProvider.get();
                StepLogger stepLogger = (StepLogger) this.clientProvider.get();
                CompositeTaskExecutor compositeTaskExecutor = (CompositeTaskExecutor) this.handlerProvider.get();
                LocalizationService localizationService = (LocalizationService) this.gsonProvider.get();
                Objects.requireNonNull(appComponents);
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(stepLogger, "logger");
                Intrinsics.checkNotNullParameter(compositeTaskExecutor, "serviceContainer");
                Intrinsics.checkNotNullParameter(localizationService, "localizationService");
                EventTracker eventTracker = EventTracker.instance;
                // Only a call that finds EventTracker.instance null builds a tracker and stores
                // it; later calls return the stored one and drop the values read above.
                if (eventTracker == null) {
                    eventTrackerProvideEventTracker = new EventTracker(context, stepLogger, compositeTaskExecutor, localizationService);
                    EventTracker.instance = eventTrackerProvideEventTracker;
                } else {
                    eventTrackerProvideEventTracker = eventTracker;
                }
                return eventTrackerProvideEventTracker;
            default:
                PluginRegistry pluginRegistry = (PluginRegistry) this.owner;
                Context context2 = (Context) this.contextProvider.get();
                OkHttpClient httpClient = (OkHttpClient) this.clientProvider.get();
                FileHandler fileHandler = (FileHandler) this.handlerProvider.get();
                Gson gson = (Gson) this.gsonProvider.get();
                Objects.requireNonNull(pluginRegistry);
                Intrinsics.checkNotNullParameter(context2, "context");
                Intrinsics.checkNotNullParameter(httpClient, "httpClient");
                Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");
                Intrinsics.checkNotNullParameter(gson, "gson");
                // The first plugin that builds the service wins; otherwise the default service is used.
                Iterator<WorkflowPluginModule> it = pluginRegistry.pluginFactories.iterator();
                // Each pass asks one plugin; a null answer continues to the next, and a non-null
                // one is returned at once. For example, with plugin A returning null and plugin B
                // returning a service, B's service is returned and any plugins after B are never
                // asked.
                while (true) {
                    NetworkService networkServiceBuildNetworkService;
                    if (it.hasNext()) {
                        networkServiceBuildNetworkService = it.next().buildNetworkService("io.privomex.OAuthRestAsyncService", MapsKt.emptyMap(), fileHandler, gson);
                        if (networkServiceBuildNetworkService == null) {
                            continue;
                        }
                    } else {
                        // No plugins, or none that built a service, ends the loop with null, so
                        // the default service is built below.
                        networkServiceBuildNetworkService = null;
                    }
                    return networkServiceBuildNetworkService == null ? new HttpClientURLAsyncService(context2, httpClient, fileHandler, gson) : networkServiceBuildNetworkService;
                }
        }
    }

    public NetworkServiceProvider2(Object owner, Provider contextProvider, Provider clientProvider, Provider handlerProvider, Provider gsonProvider, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.handlerProvider = handlerProvider;
        this.gsonProvider = gsonProvider;
    }
}
