/*
 * Drives whole step flows through the real activity under Robolectric, from JSON configurations in
 * the companion object to the answers stored in the session. Each test parses a configuration and
 * opens the activity with it. It then finds the current step fragment, taps its views, and idles
 * the main looper so fragment transactions, service starts and activity launches happen before it
 * asserts. Helpers walk the view tree depth first to find rows, buttons, texts and fields by what
 * they show. The before-each hook resets shared global state that every opened activity reads.
 */
package app.workflow

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.gcacace.signaturepad.views.SignaturePad
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonParser
import com.melvizo.privomex.domain.service.MediaPlayerService
import com.melvizo.privomex.model.AppServiceResponse
import com.melvizo.privomex.model.configuration.AppConfiguration
import com.melvizo.privomex.model.result.ListAnswerResult
import com.melvizo.privomex.model.result.MediaCaptureAnswerResult
import com.melvizo.privomex.ui.AppActivity
import com.melvizo.privomex.ui.custom_steps.stack.StackSelectedButtonResult
import ie.golfireland.getintogolf.R
import java.io.File
import java.time.Duration
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import standin.clearFileProviderCache
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.workflowstep.BaseStepFragment

/**
 * Walks flows written here through the app: AppActivity (behind the licence check, App's
 * component with the first commit's AllowAllActivityFilter) shows EntrypointFragment, which runs
 * the steps.
 */
@RunWith(RobolectricTestRunner::class)
class StepFlowTest {
    /**
     * The Robolectric application; package manager entries and permission grants made through its
     * shadow are what the activity sees.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun allowAll() {
        // Set before any activity opens, so each AppActivity built in these tests gets this filter
        // from the shared component.
        AppGlobals.component.appSettingsProvider = Provider { AllowAllActivityFilter() }
        // Run before each test, so no cached file provider state from an earlier test carries
        // over.
        clearFileProviderCache()
    }

    @Test
    fun everyBuiltInStepTypeOpensTakesItsAnswerAndLeadsOn() {
        // Registered before the flow opens, so the email step later finds a mail app to offer.
        mailApp()
        val app = open(WALK)
        assertEquals("Start", step(app).getTitle())
        assertTrue(texts(app).contains("Read this first."))
        // Follows intro's only link to the list step.
        next(app)

        // list: a tap on a row selects it and goes on; the conditional link on "Golf" leads to the display
        assertEquals("Pick a sport", step(app).getTitle())
        val rows = recycler(step(app).requireView())
        // RecyclerView makes no row views until it is measured and laid out, so clickRow would
        // find no rows without this.
        layout(rows)
        clickRow(rows, "Golf")
        // Results are keyed by step id, and the list answer holds the item itself, so its id is
        // checked rather than its text.
        assertEquals("golf", (results(app)["choice"] as ListAnswerResult).item.id)

        // display: titled with the chosen row; text, audio and a button whose success goes forward
        assertEquals("Golf", step(app).getTitle())
        assertTrue(texts(app).contains("Tee off at nine"))
        // The audio item keeps its player until it leaves the screen.
        assertNull(shadowOf(app).nextStoppedService)
        // Before play no stop has been recorded; pressing play must start the media player service
        // with the play action.
        clickContentDescription(step(app).requireView(), "play")
        val play = shadowOf(app).nextStartedService
        assertEquals(MediaPlayerService::class.java.name, play.component!!.className)
        assertEquals("action_play", play.action)
        // The button's onSuccess is forward, so the step moves on and records the button as its
        // result.
        buttons(step(app).requireView()).first { it.text == "Continue" }.performClick()
        idle()
        assertEquals("Continue", (results(app)["show"] as StackSelectedButtonResult).text)

        // signature: a stroke on the pad, then the drawn image is the answer
        assertEquals("Sign here", step(app).getTitle())
        val pad = step(app).requireView().findViewById<SignaturePad>(R.id.signaturePad)
        // Laid out so the pad has a size that holds the stroke's points, which reach 120 by 90.
        layout(pad)
        stroke(pad)
        next(app)
        val signature = results(app)["sign"] as MediaCaptureAnswerResult
        // The single captured file must be non-empty, showing the drawn image was written out.
        assertTrue(File(signature.files.single().filePath).length() > 0)

        // email: the chooser of the mail apps is started with the message, then the step goes on
        assertEquals("Send it", step(app).getTitle())
        step(app).requireView().findViewById<View>(R.id.open_email_btn).performClick()
        idle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The body is the requested property's label joined to the choice step's text output:
        // Sport and Golf give Sport: Golf.
        assertEquals("Sport: Golf", mail.getStringExtra(Intent.EXTRA_TEXT))
        // The recipient comes from the step's sendTo.
        assertEquals("club@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        next(app)

        // a type this app doesn't know: a notice and Next
        assertTrue(texts(app).any { it.contains("mystery") })
        next(app)

        assertEquals("All done", step(app).getTitle())
        assertTrue(texts(app).contains("Thanks"))
    }

    @Test
    fun backReturnsToTheStepBeforeAndAModalLinksResultReachesItsStep() {
        val app = open(MODAL)
        next(app)
        assertEquals("Second", step(app).getTitle())
        // Back pops the pushed step and returns to the main step.
        app.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals("Home", step(app).getTitle())

        // The help link opens its step as a modal flow; its result comes back to the link's completion.
        var linked: Boolean? = null
        // help is a modal link, so it starts an activity for a result instead of pushing a step;
        // the completion waits for that result.
        step(app).performNavigationLink("help", emptyList()) { linked = it }
        val modal = shadowOf(app).nextStartedActivityForResult
        assertTrue(modal.intent.getBooleanExtra("MODAL_FLOW", false))
        // The intent marks the flow as modal and names the link's target step as its entry point.
        assertEquals("info", modal.intent.getStringExtra("SELECTED_ENTRYPOINT"))
        assertNull(linked)

        // The modal flow shows its step and, on back, finishes with the step's id.
        val sheet = Robolectric.buildActivity(AppActivity::class.java, modal.intent).setup().get()
        idle()
        assertEquals("Info", step(sheet).getTitle())
        // info has no links, so back is the only way out, and it finishes the modal activity.
        sheet.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(sheet.isFinishing)
        val result = shadowOf(sheet).resultIntent
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).resultCode)
        // Robolectric does not route results between activities, so the result is handed to the
        // first activity by hand, along with the intent it started.
        shadowOf(app).receiveResult(modal.intent, shadowOf(sheet).resultCode, result)
        idle()
        // A cancelled modal result reaches the completion as false, and the first flow stays on
        // Home.
        assertFalse(linked!!)
        assertEquals("Home", step(app).getTitle())
    }

    /**
     * At 360 by 640 dp and xxhdpi's 3x density the window is 1080 by 1920 px, the size layout()
     * uses; both long steps overflow that height.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun longStepsScrollAboveTheirNextAndAGrantedCallDialsThePressedButtonsNumber() {
        val app = open(LONG)
        // display (its buttons lead on, it has no Next): the stack's last button is scrolled to and pressed
        val call = buttons(step(app).requireView()).first { it.text == "Call the club" }
        // The display holds a text and ten buttons, Lesson 1 to 9 then Call the club, which is
        // more than 640 dp holds, so the last button starts out of view.
        assertFalse(onScreen(call))
        // Asks the scrolling parent to bring the whole button into view at once.
        call.requestRectangleOnScreen(Rect(0, 0, call.width, call.height), true)
        assertTrue(onScreen(call))
        call.performClick()
        idle()
        // CALL_PHONE is asked for; once granted, the call carries the number of the button pressed
        val request = shadowOf(app).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())
        shadowOf(context).grantPermissions(Manifest.permission.CALL_PHONE)
        // The shadow grants CALL_PHONE, and the result is delivered by hand because no permission
        // dialog runs.
        app.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        val dial = shadowOf(app).nextStartedActivity
        // Only after the grant does the activity start ACTION_CALL, with a tel: URI built from the
        // button's phone.
        assertEquals(Intent.ACTION_CALL to "tel:+35315550100", dial.action to dial.dataString)
        // Lesson buttons go forward on success, following the display's next link to the form.
        buttons(step(app).requireView()).first { it.text == "Lesson 9" }.performClick()
        idle()

        // form: Next is on screen; its eleventh field is scrolled to and filled, and the form goes on
        assertTrue(onScreen(step(app).footer.findViewById(R.id.continueButton)))
        // The last EditText in tree order is f11, the only required field, since optional is it <
        // 11, which is false only for 11.
        val last = all(step(app).requireView()).filterIsInstance<EditText>().last()
        assertFalse(onScreen(last))
        last.requestRectangleOnScreen(Rect(0, 0, last.width, last.height), true)
        assertTrue(onScreen(last))
        last.setText("eleven")
        // With f11 filled, the form's one required field has a value, so Continue follows next to
        // done.
        step(app).footer.findViewById<View>(R.id.continueButton).performClick()
        idle()
        assertEquals("All done", step(app).getTitle())
    }

    @Test
    fun theEmailStepOpensAChooserWithoutAMailApp() {
        // Starts WALK at the email step by editing mainStep; the text must match the JSON's
        // spacing exactly, or nothing changes and the flow opens at intro.
        val app = open(WALK.replace("\"mainStep\": \"intro\"", "\"mainStep\": \"mail\""))
        // mailApp() is not called, so no mail app resolves, yet a chooser must still start.
        step(app).requireView().findViewById<View>(R.id.open_email_btn).performClick()
        idle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("club@example.org", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    private fun open(json: String): FragmentActivity {
        val component = AppGlobals.component
        // Parsed with the app's own Gson, so the configuration maps as it does in the app.
        val configuration = component.gsonProvider.get().fromJson(JsonParser.parseString(json), AppConfiguration::class.java)
        val response = component.buildSession().buildResponse(configuration, false, null)
        val intent = AppActivity.createIntent(context, response, component.provideFileService())
        // setup() takes the activity through create to resume, and idle() then lets the entry and
        // step fragments commit.
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /**
     * The activity's container must hold EntrypointFragment; the cast fails the test at once
     * otherwise.
     */
    private fun entry(app: FragmentActivity) =
        app.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as EntrypointFragment

    /**
     * The current step lives in the entry fragment's child manager, under a container with the
     * same id as the activity's.
     */
    private fun step(app: FragmentActivity) =
        entry(app).childFragmentManager.findFragmentById(R.id.fragmentContainer) as BaseStepFragment

    /**
     * The answers recorded so far, keyed by step id; this throws if the controller has no state.
     */
    private fun results(app: FragmentActivity) = entry(app).getAppController().appState!!.session.results

    private fun next(app: FragmentActivity) {
        // Looks only inside the step's own view, so a continue button kept in a footer outside it
        // is not found here.
        step(app).requireView().findViewById<View>(R.id.continueButton).performClick()
        idle()
    }

    /** A mail app, so the e-mail step has one to offer. */
    private fun mailApp() {
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.example.mail"; name = "Compose" }
        }
        val packages = shadowOf(context.packageManager)
        // The typed ACTION_SEND query and the mailto ACTION_SENDTO query both resolve to the same
        // app.
        packages.addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("message/rfc822"), info)
        packages.addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), info)
    }

    /**
     * One gesture: down at 10,10, moves to 60,40 and 120,90, then up at 120,90, 20 ms apart, all
     * sharing the down time.
     */
    private fun stroke(pad: SignaturePad) {
        val time = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 60f, 40f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, 120f, 90f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 120f, 90f, 0))
    }

    private fun layout(view: View) {
        view.rootView.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        // Views never attached to a real surface get sizes and laid-out children from this pass.
        view.rootView.layout(0, 0, 1080, 1920)
    }

    /** Laid out on the window, with a non-zero height, and wholly inside the window. */
    private fun onScreen(view: View): Boolean {
        // Advances the main looper clock 100 ms so posted scroll and layout work runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val visible = Rect()
        // The visible rect must be as tall as the view: a 48 px button cut to 20 px at the window
        // edge counts as off screen.
        return view.isShown && view.height > 0 && view.getGlobalVisibleRect(visible) && visible.height() == view.height
    }

    private fun clickRow(list: RecyclerView, text: String) {
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val row = rows.firstOrNull { texts(it).contains(text) }
            ?: error("items=${list.adapter?.itemCount} rows=${rows.size} size=${list.width}x${list.height} texts=${rows.map { texts(it) }}")
        clickable(row).performClick()
        idle()
    }

    /**
     * Returns the view if it has a click listener, and otherwise the first match among its
     * children, in order.
     */
    private fun clickable(view: View): View =
        if (view.hasOnClickListeners()) view
        else (view as ViewGroup).let { group -> (0 until group.childCount).map { clickable(group.getChildAt(it)) }.first() }

    private fun clickContentDescription(view: View, description: String) {
        // Throws if no view in the tree carries that description.
        all(view).first { it.contentDescription == description }.performClick()
    }

    private fun recycler(view: View) = all(view).filterIsInstance<RecyclerView>().first()

    private fun buttons(view: View) = all(view).filterIsInstance<MaterialButton>()

    /**
     * Pre-order: the view, then each child's subtree in child order, so first() and last() follow
     * tree order.
     */
    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /**
     * Reads the whole decor view, so titles and notices outside the step's own view count too.
     */
    private fun texts(app: FragmentActivity) = texts(app.window.decorView)

    private fun texts(view: View): List<String> = all(view).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Runs every task already due on the main looper without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private companion object {
        // Visits each built-in type in turn: intro, choice, then show only when Golf is chosen or
        // sign otherwise, then mail, the unknown odd, and done.
        const val WALK = """{
          "id": "walk", "name": "Walk", "gatherAnalytics": false, "servers": [], "locales": [],
          "navigation": {"style": "primary", "mainStep": "intro"},
          "steps": [
            {"type": "instructions", "id": "intro", "title": "Start", "text": "Read this first.",
             "links": [{"type": "push", "id": "next", "target": "choice"}]},
            {"type": "list", "id": "choice", "title": "Pick a sport", "search": false,
             "items": [{"id": "golf", "text": "Golf"}, {"id": "tennis", "text": "Tennis"}],
             "links": [
               {"type": "push", "conditional": true, "id": "golfer", "target": "show", "value": "Golf",
                "property": {"stepId": "choice", "value": "text"}},
               {"type": "push", "id": "next", "target": "sign"}]},
            {"type": "display", "id": "show", "title": "Your course",
             "items": [
               {"type": "text", "label": "Plan", "text": "Tee off at nine"},
               {"type": "audio", "url": "https://example.org/tee.mp3"},
               {"type": "button", "label": "Continue", "onSuccess": "forward"}],
             "links": [{"type": "push", "id": "next", "target": "sign"}]},
            {"type": "signature", "id": "sign", "title": "Sign here",
             "links": [{"type": "push", "id": "next", "target": "mail"}]},
            {"type": "email", "id": "mail", "title": "Send it", "text": "We mail your answers.",
             "sendTo": "club@example.org", "androidMaxSizeKb": 0,
             "requestPropertyIdentifiers": [
               {"stepId": "choice", "output": "text", "label": "Sport", "key": "sport", "checked": true}],
             "links": [{"type": "push", "id": "next", "target": "odd"}]},
            {"type": "mystery", "id": "odd", "title": "Odd",
             "links": [{"type": "push", "id": "next", "target": "done"}]},
            {"type": "completion", "id": "done", "title": "All done", "text": "Thanks"}
          ]}"""

        // Not const, because its template calls joinToString, which is not a compile-time
        // constant; it builds 9 Lesson buttons and 11 form fields, f1 to f11.
        val LONG = """{
          "id": "long", "name": "Long", "gatherAnalytics": false, "servers": [], "locales": [],
          "navigation": {"style": "primary", "mainStep": "show"},
          "steps": [
            {"type": "display", "id": "show", "title": "Club",
             "items": [{"type": "text", "label": "Plan", "text": "Tee off at nine"},
               ${(1..9).joinToString { """{"type": "button", "label": "Lesson $it", "onSuccess": "forward"}""" }},
               {"type": "button", "label": "Call the club", "systemCall": {"type": "call", "phone": "+35315550100"}}],
             "links": [{"type": "push", "id": "next", "target": "form"}]},
            {"type": "io.privomex.Form", "id": "form", "title": "Join",
             "items": [${(1..11).joinToString { """{"item_type": "text", "id": "f$it", "label": "Field $it", "optional": ${it < 11}}""" }}],
             "links": [{"type": "push", "id": "next", "target": "done"}]},
            {"type": "completion", "id": "done", "title": "All done", "text": "Thanks"}
          ]}"""

        // home offers both a push link and a modal link, and info has no links, so back ends its
        // modal flow.
        const val MODAL = """{
          "id": "modal", "name": "Modal", "gatherAnalytics": false, "servers": [], "locales": [],
          "navigation": {"style": "primary", "mainStep": "home"},
          "steps": [
            {"type": "instructions", "id": "home", "title": "Home", "text": "Home page",
             "links": [
               {"type": "push", "id": "next", "target": "second"},
               {"type": "modal", "modalType": "content_modal", "id": "help", "target": "info"}]},
            {"type": "instructions", "id": "second", "title": "Second", "text": "Second page",
             "links": [{"type": "push", "id": "next", "target": "done"}]},
            {"type": "instructions", "id": "info", "title": "Info", "text": "Help text"},
            {"type": "completion", "id": "done", "title": "Done"}
          ]}"""
    }
}
