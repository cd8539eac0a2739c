/*
 * Wires the workflow app's object graph by hand. The constructor builds every provider up front
 * from the plug-in registry, app components and holders passed in, and the public methods assemble
 * short-lived objects from them. Most providers are wrapped in Dagger's DoubleCheck, so each
 * factory runs once, on the first get, and later gets return the same cached instance under a
 * lock; the network service provider and the plug-in module provider are not wrapped. Screens and
 * steps read the providers through public fields, and several of those fields are aliases of one
 * provider, so they hand out the same instance.
 */
package app.workflow;

import android.content.Context;

import java.util.List;

import app.auth.AuthPreferences;
import app.deeplink.DeepLinkModule;
import app.template.TemplateResolver;
import app.ui.action.ActionButtonFactory;
import appcontext.ContextFactory;
import com.melvizo.privomex.NetworkListFragment;
import com.melvizo.privomex.domain.gson.StepDeserializer;
import com.melvizo.privomex.domain.gson.TextChoiceDeserializer;
import com.google.gson.Gson;
import app.filter.ActivityFilter;
import dagger.internal.DoubleCheck;
import factories.DispatchingFactory;
import app.task.CompositeTaskExecutor;
import app.task.EventTracker;
import logging.StepLogger;
import parcel.ParcelInteractor;
import files.FileHandler;
import httpconfig.ClientConfigFactory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import localization.LocalizationService;
import okhttp3.OkHttpClient;
import providers.ModuleProvider;
import stack.StackModule;

public final class AppComponent {
    public final StackModule stackModule;
    public final AppComponents appComponents;
    public final ImageModule imageModule;
    public Provider<Context> contextProvider;
    public Provider<OkHttpClient> httpClientProvider;
    public Provider<FileHandler> fileHandlerProvider;
    public Provider<StepDeserializer> stepDeserializerProvider;
    public Provider<TextChoiceDeserializer> textChoiceDeserializerProvider;
    public Provider<Gson> gsonProvider;
    public NetworkServiceProvider2 networkServiceProvider;
    public Provider<AuthPreferences> authPreferencesProvider;
    public Provider<InterceptedNetworkService> apiServiceFactoryProvider;
    public ModuleProvider moduleProvider;
    public Provider<CompositeTaskExecutor> serviceContainerProvider;
    public Provider<ActivityFilter> appSettingsProvider;
    public Provider<DependencyContainer.Dependencies> stackApiFactoryProvider;
    public Provider<NetworkServiceProvider3> workflowServiceProvider;
    public Provider<InterceptedNetworkService> stepServiceProvider;
    public Provider<LocalizationService> localizationServiceProvider;
    public Provider<EventTracker> analyticsServiceProvider;
    public Provider<NetworkServiceHolder> dataServiceProvider;
    public Provider<ActionButtonFactory> actionButtonFactoryProvider;
    /** The same providers under the names the screens read. */
    public Provider<CompositeTaskExecutor> serviceContainer;
    public Provider<StepLogger> loggerProvider;
    public Provider<StepLogger> logger;
    public Provider<FileHandler> fileHandler;
    public Provider<AuthPreferences> localizationProvider;
    public Provider<Gson> gson;
    public Provider<ActionButtonFactory> session;
    public Provider<ActionButtonFactory> viewFactoryProvider;
    public Provider<AuthPreferences> signatureProvider;
    public Provider<ServiceHolders.InterceptedNetworkWrapper> cameraProvider;
    /** The step UI mapper (built-in and plug-in step types) and the one current-step holder. */
    public Provider<StepUiMapper> stepUIMapperCacheProvider;
    public Provider<CurrentStepHolder> stepViewProvider;
    /** The module the upload step checks for: the image module, which has no state. */
    public final ImageModule baseModule;

    /**
     * Order in this constructor matters: each factory receives fields assigned above it, so moving
     * a line above the provider it reads would hand that factory a null. Nothing is resolved here;
     * objects are created only when a get is first called.
     */
    public AppComponent(AppComponents appComponents, PluginRegistry pluginRegistry, ImageModule imageModule, StackModule stackModule, FileHandlerHolder fileHandlerHolder, CacheHolder cacheHolder) {
        this.stackModule = stackModule;
        this.appComponents = appComponents;
        this.imageModule = imageModule;
        // baseModule and imageModule hold the same instance.
        this.baseModule = imageModule;
        this.contextProvider = DoubleCheck.provider(new ContextFactory(appComponents));
        Provider clientConfigProvider = DoubleCheck.provider(new ClientConfigFactory(pluginRegistry));
        // The HTTP client factory gets the context and client-config providers rather than their
        // values, so both are resolved lazily when the client is first built.
        this.httpClientProvider = DoubleCheck.provider(new OkHttpClientProvider(pluginRegistry, this.contextProvider, clientConfigProvider));
        this.fileHandlerProvider = DoubleCheck.provider(new ModuleProvider(fileHandlerHolder, 5));
        this.stepDeserializerProvider = DoubleCheck.provider(new DispatchingFactory(pluginRegistry, 4));
        this.textChoiceDeserializerProvider = DoubleCheck.provider(TextChoiceDeserializerProvider.InstanceHolder.INSTANCE);
        Provider stackItemDeserializerProvider = DoubleCheck.provider(StackItemDeserializerProvider.InstanceHolder.INSTANCE);
        DeserializerProvider deserializerProvider = new DeserializerProvider();
        // Gson is built once from the registry and the step, text-choice and stack-item
        // deserializers, so every consumer of gsonProvider shares one Gson instance.
        this.gsonProvider = DoubleCheck.provider(new GsonProvider(pluginRegistry, this.stepDeserializerProvider, this.textChoiceDeserializerProvider, stackItemDeserializerProvider, deserializerProvider));
        // This provider is not wrapped in DoubleCheck, so it is not cached here; it feeds the
        // cached apiServiceFactoryProvider below, which is resolved once.
        this.networkServiceProvider = new NetworkServiceProvider2(pluginRegistry, this.contextProvider, this.httpClientProvider, this.fileHandlerProvider, this.gsonProvider, 1);
        this.authPreferencesProvider = DoubleCheck.provider(new ServiceProvider2(appComponents, 1));
        // This is the one InterceptedNetworkService that the session, service container, stack,
        // workflow, step, data and camera providers and the network list loaders all build on.
        this.apiServiceFactoryProvider = DoubleCheck.provider(new DeepLinkModule(pluginRegistry, this.contextProvider, this.networkServiceProvider, this.authPreferencesProvider));
        this.moduleProvider = new ModuleProvider(pluginRegistry, 4);
        Provider sessionProvider = DoubleCheck.provider(new SessionProvider(this.apiServiceFactoryProvider));
        // This is not wrapped in DoubleCheck: it is a plain factory that combines the cached
        // session provider with auth preferences, and it is handed only to the service container.
        WorkflowServiceProvider sessionAuthFactory = new WorkflowServiceProvider(sessionProvider, this.authPreferencesProvider);
        this.serviceContainerProvider = DoubleCheck.provider(new NetworkServiceProvider(appComponents, this.apiServiceFactoryProvider, this.moduleProvider, sessionAuthFactory));
        this.appSettingsProvider = DoubleCheck.provider(new ServiceProvider2(appComponents, 0));
        this.stackApiFactoryProvider = DoubleCheck.provider(new ShareServiceFactory(this.contextProvider, this.fileHandlerProvider, this.apiServiceFactoryProvider));
        this.workflowServiceProvider = DoubleCheck.provider(new ServiceProvider(this.apiServiceFactoryProvider, 1));
        this.stepServiceProvider = DoubleCheck.provider(new DispatchingFactory(this.apiServiceFactoryProvider, 3));
        this.localizationServiceProvider = DoubleCheck.provider(new ServiceProvider(this.contextProvider, 0));
        Provider analyticsSourceProvider = DoubleCheck.provider(new ModuleProvider(appComponents, 2));
        // Analytics depends on the service container and the localization service, so both must be
        // assigned before this line.
        this.analyticsServiceProvider = DoubleCheck.provider(new NetworkServiceProvider2(appComponents, this.contextProvider, analyticsSourceProvider, this.serviceContainerProvider, this.localizationServiceProvider, 0));
        this.dataServiceProvider = DoubleCheck.provider(new DeserializerProvider(this.apiServiceFactoryProvider));
        this.actionButtonFactoryProvider = DoubleCheck.provider(new ModuleProvider(cacheHolder, 3));
        // From here to signatureProvider the fields are aliases, not new providers. loggerProvider
        // and logger share analyticsSourceProvider, localizationProvider and signatureProvider
        // share authPreferencesProvider, and session and viewFactoryProvider share
        // actionButtonFactoryProvider, so each pair yields one instance.
        this.serviceContainer = this.serviceContainerProvider;
        this.loggerProvider = analyticsSourceProvider;
        this.logger = analyticsSourceProvider;
        this.fileHandler = this.fileHandlerProvider;
        this.localizationProvider = this.authPreferencesProvider;
        this.gson = this.gsonProvider;
        this.session = this.actionButtonFactoryProvider;
        this.viewFactoryProvider = this.actionButtonFactoryProvider;
        this.signatureProvider = this.authPreferencesProvider;
        this.cameraProvider = DoubleCheck.provider(new DispatchingFactory(this.apiServiceFactoryProvider, 2));
        // Built lazily, so the context and the registry's plug-in list are read only when the
        // mapper is first needed; the mapper is then kept.
        this.stepUIMapperCacheProvider = DoubleCheck.provider(() -> new StepUiMapper(this.contextProvider.get(), (List) pluginRegistry.plugins));
        // There is one CurrentStepHolder per component, shared by every caller of
        // stepViewProvider.
        this.stepViewProvider = DoubleCheck.provider(CurrentStepHolder::new);
    }

    /**
     * Returns a new loader on each call, filled with the component's cached context, service
     * container, file handler, Gson, localization and analytics, plus the plug-in factories from
     * appComponents.
     */
    public final AppConfigurationLoader buildSession() {
        AppComponents appComponents = this.appComponents;
        return new AppConfigurationLoader(this.contextProvider.get(), this.serviceContainerProvider.get(), this.fileHandlerProvider.get(), this.gsonProvider.get(), appComponents.pluginFactories, this.localizationServiceProvider.get(), this.analyticsServiceProvider.get());
    }

    /**
     * Returns a new interactor per call over the shared file handler.
     */
    public final ParcelInteractor provideFileService() {
        return new ParcelInteractor(this.fileHandlerProvider.get());
    }

    /**
     * Returns a new media cache per call; callers that need a single cache must keep the instance.
     */
    public final MediaCache createPageCache() {
        return new MediaCache(this.contextProvider.get(), this.fileHandlerProvider.get());
    }

    /**
     * Builds a fresh StackRepository from a new holder factory and the cached stack API
     * dependencies, and pairs it with a new URL resolver.
     */
    public final ServiceBundle createNavigation() {
        StackApiHolder.Factory factory = new StackApiHolder.Factory();
        DependencyContainer.Dependencies dependencies = this.stackApiFactoryProvider.get();
        // getClass on stackModule throws NullPointerException when the module is null, and the
        // next check does the same for the dependencies, so both fail before the repository is
        // built.
        this.stackModule.getClass();
        Intrinsics.checkNotNullParameter(dependencies, "stackApiFactory");
        StackRepository stackRepository = new StackRepository(factory, dependencies);
        return new ServiceBundle(stackRepository, createRequestFactory());
    }

    /** Gives the network list step its item and suggestion loaders, on the shared network service. */
    public final void inject(NetworkListFragment fragment) {
        InterceptedNetworkService intercepted = this.apiServiceFactoryProvider.get();
        // Each loader gets its own URL resolver from a separate call, while both sit on the same
        // cached intercepted service.
        fragment.setItemsInteractor(new ServiceBundle2(new NetworkItemLoader(intercepted), createUrlResolver()));
        fragment.setSuggestionsInteractor(new ServicePair(new SuggestionFetcher(new NetworkServiceHolder(intercepted)), createUrlResolver()));
    }

    /** The URL resolver, under the name the upload step uses. */
    public final UrlResolver createUrlResolver() {
        return createRequestFactory();
    }

    /**
     * Each call makes a new resolver with a new TemplateResolver and reads the cached context and
     * auth preferences.
     */
    public final UrlResolver createRequestFactory() {
        return new UrlResolver(new TemplateResolver(), this.contextProvider.get(), this.authPreferencesProvider.get());
    }
}
