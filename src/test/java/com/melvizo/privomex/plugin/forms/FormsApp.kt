package com.melvizo.privomex.plugin.forms

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.workflow.AppGlobals
import app.workflow.EntrypointFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.melvizo.privomex.model.configuration.AppConfiguration
import com.melvizo.privomex.model.result.AnswerResult
import com.melvizo.privomex.ui.AppActivity
import com.melvizo.plugin.forms.FormStep
import ie.golfireland.getintogolf.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.workflowstep.BaseStepFragment

/**
 * Runs an app configuration written by a test through the app (AppActivity behind the licence
 * check, EntrypointFragment running the steps) and reaches into the form step it shows.
 */
object FormsApp {

    /** An app whose first step is [step] (JSON), followed by a completion step "done". */
    fun open(step: String): FragmentActivity {
        val json = """{
          "id": "forms", "name": "Forms", "gatherAnalytics": false, "servers": [], "locales": [],
          "navigation": {"style": "primary", "mainStep": "form"},
          "steps": [$step, {"type": "completion", "id": "done", "title": "All done", "text": "Thanks"}]}"""
        val component = AppGlobals.component
        val configuration = component.gsonProvider.get().fromJson(JsonParser.parseString(json), AppConfiguration::class.java)
        val response = component.buildSession().buildResponse(configuration, false, null)
        val intent = AppActivity.createIntent(RuntimeEnvironment.getApplication(), response, component.provideFileService())
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun entry(app: FragmentActivity) =
        app.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as EntrypointFragment

    fun step(app: FragmentActivity) =
        entry(app).childFragmentManager.findFragmentById(R.id.fragmentContainer) as BaseStepFragment

    fun form(app: FragmentActivity) = step(app) as FormStep

    /** The answers the session holds, by step id. */
    fun results(app: FragmentActivity): Map<String, AnswerResult> = entry(app).getAppController().appState!!.session.results

    /** The form's item steps, in the order of its items; waits for items fetched from a server. */
    fun items(app: FragmentActivity): List<BaseStepFragment> {
        waitFor { form(app).formPart != null }
        return form(app).formPart.getStepFragments()
    }

    /** Lets the main looper run until the condition holds (a server's answer arrives on it). */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        check(condition()) { "Waited 10 s in vain" }
    }

    /** Taps the form's own continue button (each item step has a hidden one of its own). */
    fun next(app: FragmentActivity) {
        step(app).footer.findViewById<View>(R.id.continueButton).performClick()
        idle()
    }

    fun field(item: Fragment): TextInputEditText = all(item.requireView()).filterIsInstance<TextInputEditText>().first()

    fun layout(item: Fragment): TextInputLayout = all(item.requireView()).filterIsInstance<TextInputLayout>().first()

    /** Types the text as a user does, one character at a time. */
    fun type(item: Fragment, text: String) {
        val field = field(item)
        field.requestFocus()
        text.forEach { field.text!!.append(it) }
        idle()
    }

    fun enter(item: Fragment, text: String) {
        field(item).setText(text)
        idle()
    }

    fun error(item: Fragment): String? = layout(item).error?.toString()

    fun buttons(item: Fragment): List<CompoundButton> = all(item.requireView()).filterIsInstance<CompoundButton>()

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun texts(view: View): List<String> = all(view).filterIsInstance<TextView>().map { it.text.toString() }

    fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
