package app.workflow;

import email.SendEmailAsyncService;
import kotlin.jvm.internal.Intrinsics;
import app.task.CompositeTaskExecutor;

import java.util.Objects;

/**
 * Each get pulls from the three injected providers and builds a new CompositeTaskExecutor.
 */
public final class NetworkServiceProvider implements bb.a_2 {
    public final bb.a_2<AnalyticsTracker> ahoyAnalyticsServiceProvider;
    public final bb.a_2<InterceptedNetworkService> interceptedNetworkServiceProvider;
    public final AppComponents module;
    public final bb.a_2<SendEmailAsyncService> sendEmailServiceProvider;

    public NetworkServiceProvider(AppComponents module, bb.a_2<InterceptedNetworkService> interceptedNetworkServiceProvider, bb.a_2<SendEmailAsyncService> sendEmailServiceProvider, bb.a_2<AnalyticsTracker> ahoyAnalyticsServiceProvider) {
        this.module = module;
        this.interceptedNetworkServiceProvider = interceptedNetworkServiceProvider;
        this.sendEmailServiceProvider = sendEmailServiceProvider;
        this.ahoyAnalyticsServiceProvider = ahoyAnalyticsServiceProvider;
    }

    @Override
    public final Object get() {
        return networkService(this.module, this.interceptedNetworkServiceProvider.get(), this.sendEmailServiceProvider.get(), this.ahoyAnalyticsServiceProvider.get());
    }

    /**
     * A null appComponents throws a NullPointerException with no message; the other nulls fail
     * with their parameter names, the tracker as "ahoyAnalyticsService".
     */
    private CompositeTaskExecutor networkService(AppComponents appComponents, InterceptedNetworkService interceptedNetworkService, SendEmailAsyncService sendEmailAsyncService, AnalyticsTracker analyticsTracker) {
        Objects.requireNonNull(appComponents);
        Intrinsics.checkNotNullParameter(interceptedNetworkService, "interceptedNetworkService");
        Intrinsics.checkNotNullParameter(sendEmailAsyncService, "sendEmailAsyncService");
        Intrinsics.checkNotNullParameter(analyticsTracker, "ahoyAnalyticsService");
        // Argument order is fixed: intercepted network service, then the value built from
        // analyticsServices and the tracker, then the one built from the email service.
        return new CompositeTaskExecutor(interceptedNetworkService, db.l_2.B0(appComponents.analyticsServices, analyticsTracker), androidx.activity.l_2.u(sendEmailAsyncService));
    }
}
