/*
 * Bundles the context, two preference stores, the plugin module list, the task runner list and the
 * activity filter into one object with final fields, so they can be handed around as a single
 * unit.
 */
package app.workflow;

import android.content.Context;

import java.util.List;

import app.auth.AuthPreferences;
import app.filter.ActivityFilter;
import preferences.Preferences;
import app.task.TaskRunner;
import plugin.WorkflowPluginModule;

public final class AppComponents {
    public final Context context;
    public final Preferences settings;
    public final AuthPreferences store;
    public final List<WorkflowPluginModule> pluginFactories;
    public final List<TaskRunner> services;
    public final ActivityFilter activityFilter;

    @SuppressWarnings("unchecked")
    public AppComponents(
            Context context,
            Preferences settings,
            AuthPreferences store,
            List<? extends WorkflowPluginModule> pluginFactories,
            List<? extends TaskRunner> services,
            ActivityFilter activityFilter) {
        this.context = context;
        this.settings = settings;
        this.store = store;
        // The unchecked casts only widen the element type. The caller's lists are stored as the
        // same objects, so later changes the caller makes show through these fields. Adding
        // through these fields can put any WorkflowPluginModule or TaskRunner into a list declared
        // for a narrower subtype.
        this.pluginFactories = (List<WorkflowPluginModule>) pluginFactories;
        this.services = (List<TaskRunner>) services;
        this.activityFilter = activityFilter;
    }
}
