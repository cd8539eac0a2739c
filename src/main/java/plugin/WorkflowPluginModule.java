package plugin;

import com.melvizo.privomex.model.plugin.PluginInformation;
import com.melvizo.privomex.model.step.PluginStep;
import com.google.gson.Gson;

import db.n_2;

import files.FileHandler;

import interceptors.SessionResponseInterceptor;
import interceptors.UrlInterceptor;

import network.NetworkService;

import java.util.List;
import java.util.Map;

import ob.e_2;
import ob.i_2;

import app.auth.AuthPreferences;

import app.task.TaskRunner;

public abstract class WorkflowPluginModule {

    public final List<PluginDescriptor<? extends PluginStep>> plugins;
    public final List<TypeDeserializer<?>> deserializers;

    /**
     * Stores the caller's lists as given, without copying, so later changes to them show through
     * the getters.
     */
    public WorkflowPluginModule(List<? extends PluginDescriptor<? extends PluginStep>> plugins, List<? extends TypeDeserializer<?>> deserializers) {
        i_2.f(plugins, "plugins");
        i_2.f(deserializers, "deserializers");
        this.plugins = (List<PluginDescriptor<? extends PluginStep>>)plugins;
        this.deserializers = (List<TypeDeserializer<?>>)deserializers;
    }

    /**
     * Bit 1 of mask replaces plugins with n_2.a and bit 2 replaces deserializers with it. A set
     * bit ignores the passed argument, so null is allowed there.
     */
    public WorkflowPluginModule(List plugins, List deserializers, int mask, e_2 marker) {
        this((mask & 1) != 0 ? (List)n_2.a : plugins, (mask & 2) != 0 ? (List)n_2.a : deserializers);
    }

    public List<PluginDescriptor<? extends PluginStep>> getPlugins() {
        return this.plugins;
    }

    public List<TypeDeserializer<?>> getDeserializers() {
        return this.deserializers;
    }

    /**
     * Default is null. Callers must handle a module with no information.
     */
    public PluginInformation getInformation() {
        return null;
    }

    /**
     * Default builds no background service and returns null for every id.
     */
    public TaskRunner buildBackgroundService(String id, com.google.gson.i_2 properties, Gson gson) {
        i_2.f(id, "id");
        i_2.f(properties, "properties");
        i_2.f(gson, "gson");
        return null;
    }

    public List<TaskRunner> buildServices(FileHandler fileHandler) {
        i_2.f(fileHandler, "fileHandler");
        return n_2.a;
    }

    /**
     * Delegates to the one-argument overload, so a subclass that overrides only that overload
     * still has its services built.
     */
    public List<TaskRunner> buildServices(FileHandler fileHandler, AuthPreferences privoMexPreferences) {
        i_2.f(fileHandler, "fileHandler");
        i_2.f(privoMexPreferences, "privoMexPreferences");
        return buildServices(fileHandler);
    }

    public List<UrlInterceptor> buildURLInterceptors(AuthPreferences privoMexPreferences) {
        i_2.f(privoMexPreferences, "privoMexPreferences");
        return n_2.a;
    }

    /**
     * Default returns null for every type, so callers must handle a module that supplies no
     * network service.
     */
    public NetworkService buildNetworkService(String type, Map<String, String> properties, FileHandler fileHandler, Gson gson) {
        i_2.f(type, "type");
        i_2.f(properties, "properties");
        i_2.f(fileHandler, "fileHandler");
        i_2.f(gson, "gson");
        return null;
    }

    public SessionResponseInterceptor buildSessionResponseInterceptor(AuthPreferences privoMexPreferences) {
        i_2.f(privoMexPreferences, "privoMexPreferences");
        return null;
    }

    /**
     * Mask 3 sets both bits, so the nulls passed here never reach the main constructor.
     */
    public WorkflowPluginModule() {
        this(null, null, 3, null);
    }
}
