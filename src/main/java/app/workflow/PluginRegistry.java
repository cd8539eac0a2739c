package app.workflow;

import com.melvizo.privomex.model.step.PluginStep;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import plugin.PluginFactory;
import plugin.TypeDeserializer;
import plugin.WorkflowPluginModule;

/**
 * Holds the plugin factories, plugin modules and type deserializers that the dependency graph is
 * built from.
 */
public final class PluginRegistry {
    public final List<PluginFactory> pluginFactories;
    public final List<WorkflowPluginModule<PluginStep>> plugins;
    public final List<TypeDeserializer<?>> deserializers;

    public PluginRegistry(List<? extends PluginFactory> pluginFactories, List<? extends WorkflowPluginModule<PluginStep>> plugins, List<? extends TypeDeserializer<?>> deserializers) {
        Intrinsics.checkNotNullParameter(pluginFactories, "pluginFactories");
        Intrinsics.checkNotNullParameter(plugins, "plugins");
        // Lists are stored as given, without copying, and cast to exact element types. Only the
        // first two are null-checked.
        this.pluginFactories = (List<PluginFactory>) pluginFactories;
        this.plugins = (List<WorkflowPluginModule<PluginStep>>) (List) plugins;
        this.deserializers = (List<TypeDeserializer<?>>) (List) deserializers;
    }
}
