/*
 * Holds the plug-in module factories, step plug-in descriptors and extra type deserializers that
 * AppComponent passes to its Gson, HTTP client and step-mapper factories.
 */
package app.workflow;

import com.melvizo.privomex.model.step.PluginStep;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import plugin.PluginDescriptor;
import plugin.TypeDeserializer;
import plugin.WorkflowPluginModule;

public final class PluginRegistry {
    public final List<WorkflowPluginModule> pluginFactories;
    public final List<PluginDescriptor<? extends PluginStep>> plugins;
    public final List<TypeDeserializer<?>> deserializers;

    /**
     * Only the first two lists are null-checked, so deserializers may be null. All three are
     * stored as given, not copied, and the casts are unchecked, so element types are not verified.
     */
    public PluginRegistry(List<? extends WorkflowPluginModule> pluginFactories, List<? extends PluginDescriptor<?>> plugins, List<? extends TypeDeserializer<?>> deserializers) {
        Intrinsics.checkNotNullParameter(pluginFactories, "pluginFactories");
        Intrinsics.checkNotNullParameter(plugins, "plugins");
        this.pluginFactories = (List<WorkflowPluginModule>) pluginFactories;
        this.plugins = (List<PluginDescriptor<? extends PluginStep>>) (List) plugins;
        this.deserializers = (List<TypeDeserializer<?>>) (List) deserializers;
    }
}
