package com.melvizo.privomex.plugin.web

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.workflow.AllowAllActivityFilter
import app.workflow.AppGlobals
import app.workflow.EntrypointFragment
import app.workflow.WorkflowNavigator
import com.google.gson.JsonParser
import com.melvizo.privomex.model.configuration.AppConfiguration
import com.melvizo.privomex.model.result.AnswerResult
import com.melvizo.privomex.ui.AppActivity
import ie.golfireland.getintogolf.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import standin.network.StandIn
import java.io.File
import javax.inject.Provider

/** Copies a test resource into the stand-in's data folder, e.g. copy("files/animation.json", "/webplugins/animation.json"). */
fun StandIn.copy(path: String, resource: String) =
    File(data, path).apply { parentFile!!.mkdirs() }.writeBytes(PluginFlow::class.java.getResourceAsStream(resource)!!.readBytes())

/** The requests the stand-in answered, as "METHOD /path" lines. */
fun StandIn.requests(): List<String> = get("/_log").asJsonArray
    .map { it.asJsonObject.let { entry -> entry["method"].asString + " " + entry["path"].asString } }
    .filter { it != "GET /_log" }

/**
 * A flow of the app, opened through its own start behind the licence check (the component gets
 * the first commit's AllowAllActivityFilter): the bundled configuration with the server stand-in
 * and two steps, the plug-in step "plugin" and the instructions step "done" after it.
 */
class PluginFlow(server: StandIn, stepJson: String) {
    private val context: Application = RuntimeEnvironment.getApplication()
    val activity: FragmentActivity

    init {
        val component = AppGlobals.component
        component.appSettingsProvider = Provider { AllowAllActivityFilter() }
        val json = JsonParser.parseString(context.resources.openRawResource(R.raw.app).bufferedReader().readText()).asJsonObject
        val step = JsonParser.parseString(stepJson).asJsonObject
        step.add("links", JsonParser.parseString("""[{"type":"push","id":"next","target":"done"}]"""))
        step.add("navigationItems", JsonParser.parseString("[]"))
        val done = """{"type":"instructions","id":"done","title":"Done","text":"Thanks.","links":[],"navigationItems":[]}"""
        json.add("steps", JsonParser.parseString("[$step, $done]"))
        json.add("navigation", JsonParser.parseString("""{"style":"primary","mainStep":"plugin"}"""))
        json.add("servers", JsonParser.parseString("""[{"id":1,"url":"${server.url}"}]"""))
        val configuration = component.gsonProvider.get().fromJson(json, AppConfiguration::class.java)
        val response = component.buildSession().buildResponse(configuration, false, 1)
        val intent = AppActivity.createIntent(context, response, component.provideFileService())
        activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        idle()
    }

    /** The step shown now: the plug-in's fragment or, after it, the "done" step's. */
    val step: Fragment
        get() = fragments(activity.supportFragmentManager).last { it.tag == "plugin" || it.tag == "done" }

    /** The answers the flow stored, by step id. */
    val answers: Map<String, AnswerResult>
        get() {
            val entry = fragments(activity.supportFragmentManager).first { it is EntrypointFragment }
            val navigator: WorkflowNavigator = ReflectionHelpers.getField(entry, "appController")
            return navigator.appState.session.results
        }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the window lay out and draw its views. */
    fun draw() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))

    /** Lets the main thread run until [condition] holds (the network runs on other threads). */
    fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    companion object {
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
