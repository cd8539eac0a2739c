/*
 * Application startup registers a fixed list of plug-in factories and fills the AppGlobals state
 * from them, from the preferences, the file handler and the view factory. It then builds one
 * AppComponent from those globals. Services gathered from every factory, plus a default task
 * executor, are injected from the component, and those that accept the launch event or the
 * app-started event run as merged tasks. All globals must be set before the component is built,
 * and the component must exist before injection and navigation setup.
 */
package com.privomex

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import appstart.AppStartedEvent
import appstorage.AppStorage
import async.IgnoreErrorTask
import async.MergedTask
import app.workflow.ImageModule
import app.util.AppHelpers
import com.melvizo.privomex.plugin.app_auth.AppAuthPluginFactory
import com.melvizo.privomex.plugin.camera.CameraPluginFactory
import com.melvizo.privomex.plugin.forms.FormsPluginFactory
import com.melvizo.privomex.plugin.lottie.LottiePluginFactory
import com.melvizo.privomex.plugin.web.WebPluginFactory
import ie.golfireland.getintogolf.R
import injection.Injectable
import io.privomex.plugin.golfireland.GolfIrelandPluginFactory
import launch.LaunchContext
import launch.LaunchEvent
import app.workflow.AppComponent
import app.workflow.AppGlobals
import app.workflow.AppComponents
import app.workflow.FileHandlerHolder
import app.workflow.LocalFileHandler
import app.workflow.PluginRegistry
import app.workflow.CacheHolder
import plugin.PluginDescriptor
import plugin.WorkflowPluginModule
import preferences.Preferences
import stack.StackModule
import startup.StartupTaskRegistry
import app.auth.AuthPreferences
import app.task.DefaultTaskExecutor
import app.task.TaskRunner
import io.reactivex.rxjava3.schedulers.Schedulers
import app.ui.action.DefaultWorkflowViewFactory
import app.log.InitLogsTask
import app.log.LogHeader
import com.melvizo.privomex.domain.AppLifecycleLogger
import logging.StepLogger

class App : Application() {
    override fun onCreate() {
        // The order of this list sets the order of the descriptors, services, deserializers and
        // plug-in types gathered below.
        val plugins: List<WorkflowPluginModule> = listOf(
            LottiePluginFactory(),
            AppAuthPluginFactory(),
            FormsPluginFactory(),
            WebPluginFactory(),
            GolfIrelandPluginFactory(),
            CameraPluginFactory()
        )
        AppHelpers.versionName = "2.2.0"
        AppHelpers.defaultServerId = 2614
        AppHelpers.application = this
        if (plugins.isNotEmpty()) {
            AppGlobals.pluginFactories = plugins
            // Only the PluginDescriptor entries from each factory's plugins are kept.
            AppGlobals.plugins = plugins.flatMap { factory -> factory.plugins.filterIsInstance<PluginDescriptor<*>>() }
            // Every global write below is followed by clearing component, so no component built
            // from earlier values remains until the full one is assigned.
            AppGlobals.component = null
        }
        val preferences = Preferences(this)
        // The same AuthPreferences instance is passed to each factory's buildServices and later
        // stored globally.
        val contextModule = AuthPreferences(preferences)
        val fileHandler = LocalFileHandler()
        val viewFactory = DefaultWorkflowViewFactory()
        val services = emptyList<TaskRunner>().toMutableList()
        for (factory in plugins) {
            services.addAll(factory.buildServices(fileHandler, contextModule))
        }
        AppGlobals.deserializers = plugins.flatMapTo(ArrayList()) { it.deserializers }
        AppGlobals.component = null
        val pluginTypes = plugins.flatMapTo(ArrayList<String>()) { factory -> factory.plugins.map { it.type } }
        // Storage receives the type of every plugin from every factory, not only those of the kept
        // PluginDescriptor entries.
        AppGlobals.storage = AppStorage(this, packageName, pluginTypes, R.raw.privomex)
        AppGlobals.component = null
        // This is added after the plug-in services, so services is never empty and the check below
        // always passes.
        services.add(DefaultTaskExecutor())
        if (services.isNotEmpty()) {
            AppGlobals.services = services.toList()
            AppGlobals.component = null
        }
        AppGlobals.preferences = preferences
        AppGlobals.component = null
        AppGlobals.contextModule = contextModule
        AppGlobals.component = null
        AppGlobals.viewFactory = viewFactory
        AppGlobals.component = null
        AppGlobals.fileHandler = fileHandler
        AppGlobals.component = null
        // Reads back the globals set above, so every assignment must come before this call.
        AppGlobals.component = AppComponent(
            AppComponents(
                this,
                AppGlobals.preferences,
                AppGlobals.contextModule,
                AppGlobals.pluginFactories,
                AppGlobals.services,
                AppGlobals.storage
            ),
            PluginRegistry(AppGlobals.pluginFactories, AppGlobals.plugins, AppGlobals.deserializers),
            ImageModule(),
            StackModule(),
            FileHandlerHolder(AppGlobals.fileHandler),
            CacheHolder(AppGlobals.viewFactory)
        )
        // Each Injectable service receives the component's gson, and the let skips injection when
        // component is null.
        for (receiver in services.filterIsInstance<Injectable>()) {
            AppGlobals.component?.let { receiver.inject(it.gson.get()) }
        }
        // stackItemsInteractor is set only when the component exists, which it does just after
        // construction.
        AppGlobals.component?.let { viewFactory.stackItemsInteractor = it.createNavigation() }

        val launchContext = LaunchContext(this, plugins)
        // The registry instance must already exist, because the !! throws otherwise.
        val registry = StartupTaskRegistry.instance!!
        val launchEvent = LaunchEvent(this, launchContext)
        // Launch tasks run on Schedulers.io(). App-started tasks below get no runOn, so they use
        // the default scheduling.
        val launchTasks = services.filter { it.canHandle(launchEvent) }
        // The registry records which services accepted the launch event.
        registry.tasks = launchTasks
        MergedTask(
            launchTasks
                .map { it.handle(launchEvent) }
                .map { IgnoreErrorTask(it) }
                .map { it.runOn(Schedulers.io()) }
        ).start()
        // The log header (device, app and plug-ins) goes to the services that keep the logs.
        StepLogger.instance.send(InitLogsTask(this, LogHeader(this, plugins)))

        // Every service is asked again, whether or not it handled the launch event.
        val appStartedEvent = AppStartedEvent(this)
        MergedTask(
            services
                .filter { it.canHandle(appStartedEvent) }
                .map { it.handle(appStartedEvent) }
                .map { IgnoreErrorTask(it) }
        ).start()

        // Registered on the process lifecycle, so it sees the whole app move between foreground
        // and background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleLogger(this))
        // Called only after the globals, the component and the started tasks all exist.
        super.onCreate()
    }
}
