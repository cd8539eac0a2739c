/*
 * Base class for a workflow plug-in module that supplies step descriptors and JSON deserializers.
 * It also has overridable factories for background tasks, services, URL interceptors, network
 * services and session response interceptors. Every factory defaults to null or an empty list, so
 * a subclass overrides only what it provides. All constructors funnel into the two-list
 * constructor.
 */
package plugin;

import com.melvizo.privomex.model.plugin.PluginInformation;
import com.melvizo.privomex.model.step.PluginStep;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import files.FileHandler;

import interceptor.SessionResponseInterceptor;
import interceptor.UrlInterceptor;

import network.NetworkService;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.auth.AuthPreferences;

import app.task.TaskRunner;

public abstract class WorkflowPluginModule {

    public final List<PluginDescriptor<? extends PluginStep>> plugins;
    public final List<TypeDeserializer<?>> deserializers;

    public WorkflowPluginModule(List<? extends PluginDescriptor<? extends PluginStep>> plugins, List<? extends TypeDeserializer<?>> deserializers) {
        Intrinsics.checkNotNullParameter(plugins, "plugins");
        Intrinsics.checkNotNullParameter(deserializers, "deserializers");
        // The casts are unchecked, and the lists are stored by reference, not copied. Later
        // changes to the caller's lists show through the getters.
        this.plugins = (List<PluginDescriptor<? extends PluginStep>>)plugins;
        this.deserializers = (List<TypeDeserializer<?>>)deserializers;
    }

    /** A module with these plug-ins and no deserializers. */
    public WorkflowPluginModule(List<? extends PluginDescriptor<? extends PluginStep>> plugins) {
        this(plugins, CollectionsKt.emptyList());
    }

    /**
     * Bit 1 of mask replaces plugins with an empty list and bit 2 replaces deserializers with it. A set
     * bit ignores the passed argument, so null is allowed there.
     */
    public WorkflowPluginModule(List plugins, List deserializers, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (List)CollectionsKt.emptyList() : plugins, (mask & 2) != 0 ? (List)CollectionsKt.emptyList() : deserializers);
    }

    public List<PluginDescriptor<? extends PluginStep>> getPlugins() {
        return this.plugins;
    }

    public List<TypeDeserializer<?>> getDeserializers() {
        return this.deserializers;
    }

    /**
     * Null by default, so callers must handle a module with no information.
     */
    public PluginInformation getInformation() {
        return null;
    }

    /**
     * After the null checks this returns null by default, meaning no background service for this
     * id.
     */
    public TaskRunner buildBackgroundService(String id, JsonElement properties, Gson gson) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(properties, "properties");
        Intrinsics.checkNotNullParameter(gson, "gson");
        return null;
    }

    public List<TaskRunner> buildServices(FileHandler fileHandler) {
        Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");
        return CollectionsKt.emptyList();
    }

    /**
     * The preferences are ignored and the call is passed to the one-argument form. A subclass that
     * overrides only that form serves both calls.
     */
    public List<TaskRunner> buildServices(FileHandler fileHandler, AuthPreferences privoMexPreferences) {
        Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");
        Intrinsics.checkNotNullParameter(privoMexPreferences, "privoMexPreferences");
        return buildServices(fileHandler);
    }

    public List<UrlInterceptor> buildURLInterceptors(AuthPreferences privoMexPreferences) {
        Intrinsics.checkNotNullParameter(privoMexPreferences, "privoMexPreferences");
        return CollectionsKt.emptyList();
    }

    /**
     * Null by default, meaning this module builds no network service for the given type.
     */
    public NetworkService buildNetworkService(String type, Map<String, String> properties, FileHandler fileHandler, Gson gson) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(properties, "properties");
        Intrinsics.checkNotNullParameter(fileHandler, "fileHandler");
        Intrinsics.checkNotNullParameter(gson, "gson");
        return null;
    }

    /**
     * Null by default, meaning no session response interceptor.
     */
    public SessionResponseInterceptor buildSessionResponseInterceptor(AuthPreferences privoMexPreferences) {
        Intrinsics.checkNotNullParameter(privoMexPreferences, "privoMexPreferences");
        return null;
    }

    public WorkflowPluginModule() {
        // Mask 3 sets both bits (3 & 1 = 1, 3 & 2 = 2). Both lists become empty, and the null
        // arguments are never read.
        this(null, null, 3, null);
    }
}
