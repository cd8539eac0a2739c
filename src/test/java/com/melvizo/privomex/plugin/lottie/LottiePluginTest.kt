/*
 * Drives a LottieInstructions step through PluginFlow, which starts the app with that step
 * followed by "done" and points its server list at the test server. The first test serves an
 * animation file, waits for Lottie to load it, and checks that it loops. It also checks the step
 * text and the request log, then continues to "done". The second test leaves out lottieFileURL and
 * expects a toast and no animation view, yet Continue still reaches "done".
 */
package com.melvizo.privomex.plugin.lottie

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.melvizo.privomex.plugin.web.PluginFlow
import com.melvizo.privomex.plugin.web.copy
import com.melvizo.privomex.plugin.web.requests
import standin.network.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * The Lottie step, from its JSON through the app's start to its animation served by the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LottiePluginTest {
    /**
     * A fresh server for each test instance; PluginFlow puts its url into the configuration's
     * servers list.
     */
    private val server = StandIn()

    @After
    fun stop() = server.close()

    @Test
    fun lottieStepLoopsTheServedAnimationAndGoesOn() {
        // Writes the bundled resource to files/animation.json under the server's data folder, so
        // the relative lottieFileURL resolves against the server url.
        server.copy("files/animation.json", "/webplugins/animation.json")
        val flow = PluginFlow(server, """{"type":"io.privomex.LottieInstructions","id":"plugin","title":"Swing",
            "optional":false,"text":"Watch the swing.","lottieFileURL":"files/animation.json"}""")
        val step = flow.step as LottieStepView
        // single() fails unless exactly one LottieAnimationView is in the tree.
        val animation = animations(step.requireView()).single()
        // The composition loads off the main thread; waitFor idles the main looper up to 200
        // times, 25 ms apart.
        flow.waitFor { animation.composition != null }
        // Lottie ends the animation 0.01 frames before its out point ("op": 60).
        assertEquals(60f, animation.composition!!.durationFrames, 0.02f)
        // Robolectric's ValueAnimator runs an endless animation once and keeps the count asked for.
        val animator: ValueAnimator = ReflectionHelpers.getField(animation.drawable, "animator")
        assertEquals(ValueAnimator.INFINITE, shadowOf(animator).actualRepeatCount)
        assertTrue(PluginFlow.texts(step.requireView()).contains("Watch the swing."))
        // Proves the animation was fetched from the server; the request log leaves out its own
        // GET.
        assertTrue("GET /files/animation.json" in server.requests())

        // Continue follows the "next" push link that PluginFlow adds, which targets "done".
        step.footer.onContinue()
        flow.idle()
        assertEquals("done", flow.step.tag)
    }

    @Test
    fun aStepWithoutAnimationUrlReportsItAndStillGoesOn() {
        val flow = PluginFlow(server, """{"type":"io.privomex.LottieInstructions","id":"plugin","title":"Swing",
            "optional":false,"text":"Watch the swing."}""")
        val step = flow.step as LottieStepView
        // A missing URL is reported only through a toast, checked here as the latest one shown.
        assertEquals(RuntimeEnvironment.getApplication().getString(ie.golfireland.getintogolf.R.string.error_broken_url),
            ShadowToast.getTextOfLatestToast())
        assertTrue(animations(step.requireView()).isEmpty())
        step.footer.onContinue()
        flow.idle()
        assertEquals("done", flow.step.tag)
    }

    /**
     * Collects every LottieAnimationView depth-first, the view itself included.
     */
    private fun animations(view: View): List<LottieAnimationView> = when (view) {
        is LottieAnimationView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { animations(view.getChildAt(it)) }
        else -> emptyList()
    }
}
