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
import org.robolectric.shadows.ShadowToast

/**
 * The Lottie step, from its JSON through the app's start to its animation served by the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LottiePluginTest {
    private val server = StandIn()

    @After
    fun stop() = server.close()

    @Test
    fun lottieStepLoopsTheServedAnimationAndGoesOn() {
        server.copy("files/animation.json", "/webplugins/animation.json")
        val flow = PluginFlow(server, """{"type":"io.privomex.LottieInstructions","id":"plugin","title":"Swing",
            "optional":false,"text":"Watch the swing.","lottieFileURL":"files/animation.json"}""")
        val step = flow.step as LottieStepView
        val animation = animations(step.requireView()).single()
        flow.waitFor { animation.composition != null }
        assertEquals(60f, animation.composition!!.durationFrames)
        assertEquals(ValueAnimator.INFINITE, animation.repeatCount)
        assertTrue(PluginFlow.texts(step.requireView()).contains("Watch the swing."))
        assertTrue("GET /files/animation.json" in server.requests())

        step.footer.onContinue()
        flow.idle()
        assertEquals("done", flow.step.tag)
    }

    @Test
    fun aStepWithoutAnimationUrlReportsItAndStillGoesOn() {
        val flow = PluginFlow(server, """{"type":"io.privomex.LottieInstructions","id":"plugin","title":"Swing",
            "optional":false,"text":"Watch the swing."}""")
        val step = flow.step as LottieStepView
        assertEquals(RuntimeEnvironment.getApplication().getString(ie.golfireland.getintogolf.R.string.error_broken_url),
            ShadowToast.getTextOfLatestToast())
        assertTrue(animations(step.requireView()).isEmpty())
        step.footer.onContinue()
        flow.idle()
        assertEquals("done", flow.step.tag)
    }

    private fun animations(view: View): List<LottieAnimationView> = when (view) {
        is LottieAnimationView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { animations(view.getChildAt(it)) }
        else -> emptyList()
    }
}
