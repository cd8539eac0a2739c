/*
 * Hands out OkHttp clients through the Provider interface, built from whatever builder
 * clientConfigProvider supplies.
 */
package app.workflow;

import android.content.Context;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/** Builds the OkHttp client every network service of the app shares. */
public final class OkHttpClientProvider implements Provider<OkHttpClient> {
    public final PluginRegistry pluginRegistry;
    public final Provider<Context> contextProvider;
    public final Provider<OkHttpClient.Builder> clientConfigProvider;

    public OkHttpClientProvider(PluginRegistry pluginRegistry, Provider<Context> contextProvider, Provider<OkHttpClient.Builder> clientConfigProvider) {
        this.pluginRegistry = pluginRegistry;
        this.contextProvider = contextProvider;
        this.clientConfigProvider = clientConfigProvider;
    }

    @Override
    public OkHttpClient get() {
        // Each call builds a new client from the builder the provider returns at that moment, so
        // the client gets that builder's current settings.
        return this.clientConfigProvider.get().build();
    }
}
