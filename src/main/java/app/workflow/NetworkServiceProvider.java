/*
 * Supplies a CompositeTaskExecutor built from the AppComponents module and three injected
 * providers. get pulls one value from each provider and passes them to networkService, which
 * null-checks all four inputs and then constructs the executor.
 */
package app.workflow;

import email.SendEmailAsyncService;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.task.CompositeTaskExecutor;

import java.util.Objects;

import javax.inject.Provider;

public final class NetworkServiceProvider implements Provider {
    public final Provider<AnalyticsTracker> ahoyAnalyticsServiceProvider;
    public final Provider<InterceptedNetworkService> interceptedNetworkServiceProvider;
    public final AppComponents module;
    public final Provider<SendEmailAsyncService> sendEmailServiceProvider;

    public NetworkServiceProvider(AppComponents module, Provider<InterceptedNetworkService> interceptedNetworkServiceProvider, Provider<SendEmailAsyncService> sendEmailServiceProvider, Provider<AnalyticsTracker> ahoyAnalyticsServiceProvider) {
        this.module = module;
        this.interceptedNetworkServiceProvider = interceptedNetworkServiceProvider;
        this.sendEmailServiceProvider = sendEmailServiceProvider;
        this.ahoyAnalyticsServiceProvider = ahoyAnalyticsServiceProvider;
    }

    @Override
    public final Object get() {
        return networkService(this.module, this.interceptedNetworkServiceProvider.get(), this.sendEmailServiceProvider.get(), this.ahoyAnalyticsServiceProvider.get());
    }

    private CompositeTaskExecutor networkService(AppComponents appComponents, InterceptedNetworkService interceptedNetworkService, SendEmailAsyncService sendEmailAsyncService, AnalyticsTracker analyticsTracker) {
        Objects.requireNonNull(appComponents);
        Intrinsics.checkNotNullParameter(interceptedNetworkService, "interceptedNetworkService");
        Intrinsics.checkNotNullParameter(sendEmailAsyncService, "sendEmailAsyncService");
        // The message names ahoyAnalyticsService rather than the parameter analyticsTracker, so
        // that is the name a null tracker reports.
        Intrinsics.checkNotNullParameter(analyticsTracker, "ahoyAnalyticsService");
        // The executor receives the intercepted network service, a new list of the module's
        // services with the tracker appended last, and a one-element list holding the email
        // service. For example, services [a, b] gives [a, b, tracker], and CollectionsKt.plus
        // leaves appComponents.services unchanged.
        return new CompositeTaskExecutor(interceptedNetworkService, CollectionsKt.plus(appComponents.services, analyticsTracker), CollectionsKt.listOf(sendEmailAsyncService));
    }
}
