package app.workflow;

import app.auth.AuthPreferences;
import app.prefs.Preferences;
import app.storage.Storage;
import app.task.TaskInterceptor;
import app.ui.action.ActionButtonFactory;
import app.file.FileHandler;
import kotlin.collections.CollectionsKt;
import plugin.PluginDescriptor;
import plugin.WorkflowPluginModule;
import com.melvizo.privomex.model.step.PluginStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state kept in static fields. Every field except the three lists starts null.
 */
public final class AppGlobals {
   public static final AppGlobals instance = null;
   public static ArrayList items;
   public static AuthPreferences authPreferences;
   public static WorkflowConfiguration configuration;
   public static FileHandler fileHandler;
   public static Preferences preferences;
   public static Storage storage;
   public static ActionButtonFactory actionButtonFactory;
   public static List<? extends PluginDescriptor<PluginStep>> pluginSteps;
   public static List<? extends TaskInterceptor> interceptors;
   public static List<? extends WorkflowPluginModule> pluginProviders;

   static {
      // The lists start empty, so code can iterate them before anything is registered.
      pluginSteps = CollectionsKt.emptyList();
      interceptors = CollectionsKt.emptyList();
      pluginProviders = CollectionsKt.emptyList();
   }
}
