/*
 * Holds process-wide static state: the dependency graph, preferences, storage, file handling and
 * the plug-in lists that other code reads. Nothing here sets an initialisation order. Fields
 * without initialisers stay null until other code assigns them, while the list fields start as
 * empty lists.
 */
package app.workflow;

import app.auth.AuthPreferences;
import app.task.TaskRunner;
import app.ui.action.ActionButtonFactory;
import app.view.WorkflowViewFactory;
import appstorage.AppStorage;
import files.FileHandler;
import plugin.TypeDeserializer;
import preferences.Preferences;
import kotlin.collections.CollectionsKt;
import plugin.PluginDescriptor;
import plugin.WorkflowPluginModule;
import com.melvizo.privomex.model.step.PluginStep;

import java.util.ArrayList;
import java.util.List;

public final class AppGlobals {
   /**
    * The class is reached through its static fields, and this reference is null.
    */
   public static final AppGlobals instance = null;
   public static ArrayList items;
   public static AuthPreferences authPreferences;
   public static FileHandler fileHandler;
   public static Preferences preferences;
   public static AppStorage storage;
   public static ActionButtonFactory actionButtonFactory;
   public static List<? extends PluginDescriptor<PluginStep>> pluginSteps;
   public static List<? extends WorkflowPluginModule> pluginProviders;
   /** The one dependency graph App.onCreate builds; every screen reads it here. */
   public static AppComponent component;
   /**
    * These lists start empty, so iterating them before they are assigned yields nothing instead of
    * throwing a NullPointerException.
    */
   public static List<? extends WorkflowPluginModule> pluginFactories = CollectionsKt.emptyList();
   public static List<? extends PluginDescriptor<?>> plugins = CollectionsKt.emptyList();
   public static List<? extends TypeDeserializer<?>> deserializers = CollectionsKt.emptyList();
   /** The task runners built for the plug-ins, DefaultTaskExecutor last. */
   public static List<? extends TaskRunner> services = CollectionsKt.emptyList();
   public static AuthPreferences contextModule;
   public static WorkflowViewFactory viewFactory;

   static {
      pluginSteps = CollectionsKt.emptyList();
      pluginProviders = CollectionsKt.emptyList();
   }
}
