/*
 * Checks what the start-up hands to the task services: log events, the analytics tracker's setup,
 * and a background service that a plug-in builds from the configuration. Recorder is a TaskRunner
 * that accepts tasks by a predicate and keeps each task once its enqueue Completable is
 * subscribed, so a test sees exactly what was handed over. configuration() lays extra top-level
 * JSON fields over the bundled app JSON before Gson parses it, so each test changes only the keys
 * it needs. The services work asynchronously, so until() drains the main looper and sleeps in
 * turns until a condition holds.
 */
package app.task

import android.content.Context
import android.os.Looper
import app.log.MessageLogEvent
import app.workflow.AnalyticsTracker
import app.workflow.AppConfigurationLoader
import app.workflow.AppGlobals
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.melvizo.privomex.model.configuration.AppConfiguration
import ie.golfireland.getintogolf.R
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import logging.StepLogger
import network.NetworkService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import plugin.WorkflowPluginModule

/** What the start hands to the services: log entries, analytics setup, the configuration's background service. */
@RunWith(RobolectricTestRunner::class)
class StartTasksTest {
    private val context = RuntimeEnvironment.getApplication()
    private val component = AppGlobals.component

    /** A service that keeps the tasks it runs. */
    private class Recorder(private val accepts: (Task) -> Boolean) : TaskRunner {
        val tasks = mutableListOf<Task>()
        /**
         * The predicate decides per task, so one Recorder class can stand for a log service, a
         * service that refuses everything, and so on.
         */
        override fun <T : Task> canRun(task: T) = accepts(task)
        override fun <T : Task, U : Any> observeResult(task: T): Single<U> = Single.error(Exception("unused"))
        /**
         * fromAction defers the add until the Completable is subscribed, so a task is recorded
         * only when the caller actually subscribes.
         */
        override fun <T : Task> enqueue(task: T): Completable = Completable.fromAction { tasks += task }
        override fun initialize(context: Context) = Unit
        override fun register(networkService: NetworkService) = Unit
    }

    private fun configuration(extra: String): AppConfiguration {
        // The bundled app JSON is read as text and parsed to a mutable object.
        val json = JsonParser.parseString(context.resources.openRawResource(R.raw.app).bufferedReader().readText()).asJsonObject
        // add replaces a key that is already there, so extra fields override the bundled ones; new
        // keys are added.
        JsonParser.parseString(extra).asJsonObject.entrySet().forEach { (key, value) -> json.add(key, value) }
        return component.gsonProvider.get().fromJson(json, AppConfiguration::class.java)
    }

    /**
     * Up to 200 rounds, each draining the main looper once and then sleeping 25 ms, which comes to
     * about 5 s of sleeping before it gives up.
     */
    private fun until(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        // Reached only when no round saw the condition hold.
        throw AssertionError("timed out")
    }

    @Test
    fun logEntriesReachTheServicesThatKeepLogs() {
        // canRun is true only for LogEvent tasks.
        val logs = Recorder { it is app.log.LogEvent }
        // The service list is global, so this test's list replaces whatever was there before.
        AppGlobals.services = listOf(logs, DefaultTaskExecutor())
        StepLogger.instance.log(context, "Configuration loaded")
        // The event reaches the recorder asynchronously, so the test polls before checking.
        until { logs.tasks.isNotEmpty() }
        // single fails if more than one task arrived, so this one log call must give exactly one
        // MessageLogEvent carrying the text.
        assertEquals("Configuration loaded", (logs.tasks.single() as MessageLogEvent).message)
    }

    @Test
    fun theAnalyticsSetupConfiguresTheTracker() {
        // The service container the start's analytics tasks go through (EventTracker's).
        val tracker = component.analyticsServiceProvider.get().processor.executors.filterIsInstance<AnalyticsTracker>().single()
        // The overridden fields switch analytics on and give a URL and key; the false argument is
        // passed through as in the app's start.
        component.buildSession().buildResponse(configuration("""{"gatherAnalytics":true,"analyticsURL":"https://analytics.example","analyticsApiKey":"key"}"""), false, null)
        // Polls because the tracker is configured by a task that runs after buildResponse returns.
        until { tracker.isConfigured }
        // The tracker keeps the URL from the configuration unchanged.
        assertEquals("https://analytics.example", tracker.analyticsUrl)
    }

    @Test
    fun theBackgroundServiceIsBuiltByThePlugInFromItsProperties() {
        val received = mutableListOf<JsonElement>()
        // Refuses every task; it serves only as the object the plug-in returns.
        val service = Recorder { false }
        val plugIn = object : WorkflowPluginModule() {
            // The plug-in answers only for its own id, records the properties it was given, and
            // returns null for any other id.
            override fun buildBackgroundService(id: String, properties: JsonElement, gson: Gson): TaskRunner? =
                if (id == "io.example.location") service.also { received += properties } else null
        }
        val composite = component.serviceContainerProvider.get()
        // A loader built with this plug-in in its list, so buildResponse can ask the plug-in for
        // the configuration's background service.
        AppConfigurationLoader(context, composite, component.fileHandlerProvider.get(), component.gsonProvider.get(),
            listOf(plugIn), component.localizationServiceProvider.get(), component.analyticsServiceProvider.get())
            .buildResponse(configuration("""{"backgroundLocationService":{"pluginId":"io.example.location","properties":{"interval":5}}}"""), false, null)
        // The properties object reaches the plug-in as parsed, so interval 5 in the JSON reads
        // back as 5.
        assertEquals(5, received.single().asJsonObject["interval"].asInt)
        // The service the plug-in returned is registered among the composite container's default
        // executors.
        assertTrue(composite.defaultExecutors.contains(service))
    }
}
