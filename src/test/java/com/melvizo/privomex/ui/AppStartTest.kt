/*
 * Drives the app's start under Robolectric and checks which activity is started next, which
 * fragment AppActivity shows and which texts appear. Most tests build an AppActivity intent from
 * the bundled raw configuration, with the navigation and locales swapped for test JSON, through
 * response() and intent(). open() then starts that activity and drains the main looper. Every
 * start and click is followed by idle(), because the started activities and fragment transactions
 * run as posted main-looper work.
 */
package com.melvizo.privomex.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.workflow.AllowAllActivityFilter
import app.workflow.AppGlobals
import app.workflow.EntryPointFragment
import app.workflow.EntrypointFragment
import app.workflow.TabEntrypointFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.configuration.AppConfiguration
import com.melvizo.privomex.model.result.MapAnswerResult
import ie.golfireland.getintogolf.R
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Behind the licence check: App's component gets the first commit's AllowAllActivityFilter. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * The Robolectric application; it builds every intent and reads the raw configuration.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The component is shared through AppGlobals, so the filter provider is set again before each
     * test and before any activity is built.
     */
    @Before
    fun allowAll() {
        AppGlobals.component.appSettingsProvider = Provider { AllowAllActivityFilter() }
    }

    @Test
    fun theBundledConfigurationOpensAppActivityOnItsFirstStep() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets MainActivity's posted start work run; otherwise nextStartedActivity would still be
        // null.
        idle()
        // nextStartedActivity removes the intent it returns, so a later call sees only activities
        // started after it.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(AppActivity::class.java.name, next.component!!.className)
        // No onboarding step: MainActivity is done once AppActivity is started.
        assertTrue(main.isFinishing)
        val app = open(next)
        assertTrue(fragment(app) is EntrypointFragment)
        assertTrue(texts(app.window.decorView).contains("Welcome"))
    }

    @Test
    fun aDeepLinksUuidAndSessionValuesChooseTheFirstStepAndItsAnswers() {
        // uuid names the step to open, and sessionValues[welcome][name] becomes the value "name" =
        // "Ann" in the answer of step "welcome".
        val link = Uri.parse("mww://example.org/open?uuid=welcome&sessionValues[welcome][name]=Ann")
        val launch = Intent(Intent.ACTION_VIEW, link).setClass(context, MainActivity::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        idle()
        val next = shadowOf(main).nextStartedActivity
        assertEquals("welcome", next.getStringExtra("SELECTED_ENTRYPOINT"))
        // The response is not in the extras itself; it is read back from the extras through the
        // file service under this key.
        val response = AppGlobals.component.provideFileService()
            .readParcelable<AppServiceResponse>(context, next.extras, "APP_CONFIGURATION_EXTRA")!!
        assertEquals(mapOf("name" to "Ann"), (response.session.results["welcome"] as MapAnswerResult).values)
    }

    @Test
    fun theOnboardingStepIsShownOnceAndThenMarkedDone() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Consumes the ordinary start, so the next read sees only what handleConfiguration starts.
        shadowOf(main).nextStartedActivity
        // Here the onboarding step and the main step are the same step, "welcome".
        val response = response("""{"style":"primary","mainStep":"welcome","onBoardingStep":"welcome"}""")
        main.handleConfiguration(response, null)
        val onboarding = shadowOf(main).nextStartedActivity
        assertEquals("welcome", onboarding.getStringExtra("SELECTED_ENTRYPOINT"))
        // The onboarding flow is started as a modal flow.
        assertTrue(onboarding.getBooleanExtra("MODAL_FLOW", false))
        // The onboarding flow ends with its step selected: it is marked shown and the app starts.
        shadowOf(main).receiveResult(onboarding, Activity.RESULT_OK, Intent().putExtra("SELECTED_ENTRYPOINT", "welcome"))
        idle()
        assertTrue(AppGlobals.component.authPreferencesProvider.get().isOnboardingShown(response.id))
        // The app is then started with no selected entry point.
        assertEquals(null, shadowOf(main).nextStartedActivity.getStringExtra("SELECTED_ENTRYPOINT"))
        // A second pass over the same configuration skips onboarding, because its flag is already
        // stored.
        main.handleConfiguration(response, null)
        assertEquals(null, shadowOf(main).nextStartedActivity.getStringExtra("SELECTED_ENTRYPOINT"))
    }

    @Test
    @Config(qualifiers = "fr")
    fun theStepsAreShownInTheDevicesLanguage() {
        val french = """[{"language_id":"fr","translations":[{"from":"Welcome","to":"Bienvenue"}]}]"""
        val app = open(intent("""{"style":"primary","mainStep":"welcome"}""", french))
        assertTrue(texts(app.window.decorView).contains("Bienvenue"))
    }

    @Test
    fun listNavigationShowsOneRowAStepAndOpensIt() {
        val app = open(intent("""{"style":"list","list":[{"step":"welcome","materialIconName":"crop_square"}]}"""))
        assertTrue(fragment(app) is EntryPointFragment)
        val list = app.findViewById<RecyclerView>(R.id.recyclerView)
        // Robolectric does not lay out this RecyclerView for the test, so it is measured and laid
        // out by hand; only then do view holders exist for findViewHolderForAdapterPosition.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertEquals("Welcome", row.text.toString())
        row.performClick()
        // Opening a list row starts a new activity for that step instead of replacing a fragment.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("welcome", opened.getStringExtra("SELECTED_ENTRYPOINT"))
    }

    @Test
    fun tabNavigationShowsATabAStepAndItsFlow() {
        val app = open(intent("""{"style":"tabBar","tabs":[{"step":"welcome","materialIconName":"crop_square"}]}"""))
        val tabs = fragment(app) as TabEntrypointFragment
        val menu = app.findViewById<BottomNavigationView>(R.id.bottomNav).menu
        assertEquals("Welcome", menu.getItem(0).title.toString())
        // The tab's step flow sits in the tab fragment's child manager, under bottomNavContainer.
        assertTrue(tabs.childFragmentManager.findFragmentById(R.id.bottomNavContainer) is EntrypointFragment)
    }

    @Test
    fun anActivityWhoseConfigurationIsMissingSavesItsState() {
        // The intent carries no configuration extra; the test passes if setup and saving state
        // throw nothing.
        val controller = Robolectric.buildActivity(AppActivity::class.java, Intent(context, AppActivity::class.java)).setup()
        idle()
        controller.saveInstanceState(Bundle())
    }

    private fun intent(navigation: String, locales: String = "[]"): Intent =
        AppActivity.createIntent(context, response(navigation, locales), AppGlobals.component.provideFileService())

    /**
     * All other configuration fields come from the bundled file unchanged.
     */
    private fun response(navigation: String, locales: String = "[]"): AppServiceResponse {
        val component = AppGlobals.component
        // The bundled configuration with another navigation.
        val json = JsonParser.parseString(context.resources.openRawResource(R.raw.app).bufferedReader().readText()).asJsonObject
        // add replaces the existing "navigation" and "locales" members of the parsed object.
        json.add("navigation", JsonParser.parseString(navigation))
        json.add("locales", JsonParser.parseString(locales))
        val configuration = component.gsonProvider.get().fromJson(json, AppConfiguration::class.java)
        return component.buildSession().buildResponse(configuration, false, null)
    }

    private fun open(intent: Intent): FragmentActivity {
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun fragment(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Collects texts depth-first, in child order; views that are neither TextView nor ViewGroup
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
