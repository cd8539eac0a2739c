/*
 * Dependency-injection Provider that bundles a context, a file handler and an intercepted network
 * service into DependencyContainer.Dependencies.
 */
package app.workflow;

import android.content.Context;

import files.FileHandler;

import javax.inject.Provider;

/**
 * Provider that builds a new DependencyContainer.Dependencies on every get(), reading all three providers
 * again each time.
 */
public final class ShareServiceFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<FileHandler> fileHandlerProvider;
    public final Provider<InterceptedNetworkService> stackProvider;

    public ShareServiceFactory(Provider<Context> contextProvider, Provider<FileHandler> fileHandlerProvider, Provider<InterceptedNetworkService> stackProvider) {
        this.contextProvider = contextProvider;
        this.fileHandlerProvider = fileHandlerProvider;
        this.stackProvider = stackProvider;
    }

    @Override
    public final Object get() {
        // The providers are read in constructor order: context, file handler, then network
        // service; whether values are shared between calls depends only on each provider.
        return new DependencyContainer.Dependencies(this.contextProvider.get(), this.fileHandlerProvider.get(), this.stackProvider.get());
    }
}
