package app.workflow;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Objects;

import g4.FileHandler;
import i4.NetworkService;
import m5.LocalizationService;
import ob.Intrinsics;
import plugin.WorkflowPluginModule;
import app.task.CompositeTaskExecutor;
import app.task.EventTracker;
import u4.StepLogger;

/**
 * kind selects the product. 0 returns the process-wide EventTracker, with owner being
 * AppComponents. Any other kind returns a NetworkService, with owner being a PluginRegistry. The
 * four providers are read with a different meaning for each kind.
 */
public final class NetworkServiceProvider2 implements bb.a_2 {
    public final int kind;
    public final Object owner;
    public final bb.a_2 contextProvider;
    public final bb.a_2 clientProvider;
    public final bb.a_2 handlerProvider;
    public final bb.a_2 gsonProvider;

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
                // All providers are resolved before these checks, so every get() runs even if a
                // check then fails.
                Objects.requireNonNull(appComponents);
                Intrinsics.f(context, "context");
                Intrinsics.f(stepLogger, "logger");
                Intrinsics.f(compositeTaskExecutor, "serviceContainer");
                Intrinsics.f(localizationService, "localizationService");
                // Static singleton: only the first call builds the tracker. Later calls return
                // that tracker and ignore the context, logger, container and localization service
                // they were given.
                EventTracker eventTracker = EventTracker.instance;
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
                fc.v_2 httpClient = (fc.v_2) this.clientProvider.get();
                FileHandler fileHandler = (FileHandler) this.handlerProvider.get();
                Gson gson = (Gson) this.gsonProvider.get();
                Objects.requireNonNull(pluginRegistry);
                Intrinsics.f(context2, "context");
                Intrinsics.f(httpClient, "httpClient");
                Intrinsics.f(fileHandler, "fileHandler");
                Intrinsics.f(gson, "gson");
                // The first plugin that builds the service wins; otherwise the default service is used.
                Iterator<WorkflowPluginModule> it = pluginRegistry.pluginFactories.iterator();
                while (true) {
                    NetworkService networkServiceBuildNetworkService;
                    // Plugins are asked in iteration order. A null result means the plugin
                    // declines, and the next one is tried.
                    if (it.hasNext()) {
                        networkServiceBuildNetworkService = it.next().buildNetworkService("io.privomex.OAuthRestAsyncService", db.o_2.a, fileHandler, gson);
                        if (networkServiceBuildNetworkService == null) {
                            continue;
                        }
                    } else {
                        networkServiceBuildNetworkService = null;
                    }
                    // The only exit from the loop. With an empty registry the default service is
                    // built at once.
                    return networkServiceBuildNetworkService == null ? new HttpClientUrlAsyncService(context2, httpClient, fileHandler, gson) : networkServiceBuildNetworkService;
                }
        }
    }

    public NetworkServiceProvider2(Object owner, bb.a_2 contextProvider, bb.a_2 clientProvider, bb.a_2 handlerProvider, bb.a_2 gsonProvider, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.handlerProvider = handlerProvider;
        this.gsonProvider = gsonProvider;
    }
}
