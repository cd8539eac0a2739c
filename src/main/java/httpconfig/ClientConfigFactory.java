package httpconfig;

import javax.inject.Provider;

import app.workflow.PluginRegistry;
import okhttp3.OkHttpClient;

/**
 * Provides the configuration the HTTP client is built from. No plug-in module configures the
 * client, so it is OkHttp's default configuration.
 */
public final class ClientConfigFactory implements Provider<OkHttpClient.Builder> {
    public final PluginRegistry pluginRegistry;

    public ClientConfigFactory(PluginRegistry pluginRegistry) {
        this.pluginRegistry = pluginRegistry;
    }

    @Override
    public OkHttpClient.Builder get() {
        return new OkHttpClient.Builder();
    }
}
