package app.workflow;

import android.content.Context;

import g4.FileHandler;

/**
 * Provider that builds a new StackService.Dependencies on every get(), reading all three providers
 * again each time.
 */
public final class ShareServiceFactory implements bb.a_2 {
    public final bb.a_2<Context> contextProvider;
    public final bb.a_2<FileHandler> fileHandlerProvider;
    public final bb.a_2<InterceptedNetworkService> stackProvider;

    public ShareServiceFactory(bb.a_2<Context> contextProvider, bb.a_2<FileHandler> fileHandlerProvider, bb.a_2<InterceptedNetworkService> stackProvider) {
        this.contextProvider = contextProvider;
        this.fileHandlerProvider = fileHandlerProvider;
        this.stackProvider = stackProvider;
    }

    @Override
    public final Object get() {
        return new StackService.Dependencies(this.contextProvider.get(), this.fileHandlerProvider.get(), this.stackProvider.get());
    }
}
