/*
 * Runs each camera step (QR scanner, photo, document and video) from its step JSON through
 * AppActivity to the answer it stores, under Robolectric. Shadow classes from standin.camera take
 * the place of CameraX, the scanner camera, the media recorder and the PDF writer. open grafts the
 * step into the bundled app configuration, linked to an instruction step tagged "done", so a step
 * that has finished shows up as that tag. Tests grant or deny permissions, press the step's own
 * buttons, and poll with waitFor or settle, because capture work runs on other threads. answers
 * reads the session out of the entry fragment's navigator by reflection to check what was stored.
 */
package com.melvizo.privomex.plugin.camera

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Looper
import android.util.Range
import android.util.Size
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.workflow.AllowAllActivityFilter
import app.workflow.AppGlobals
import app.workflow.WorkflowNavigator
import com.google.gson.JsonParser
import com.melvizo.privomex.model.configuration.AppConfiguration
import com.melvizo.privomex.model.result.AnswerResult
import com.melvizo.privomex.model.result.MediaCaptureAnswerResult
import com.melvizo.privomex.model.result.TextAnswerResult
import com.melvizo.privomex.ui.AppActivity
import ie.golfireland.getintogolf.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.util.ReflectionHelpers
import standin.camera.StandInCameraX
import standin.camera.StandInDisplay
import standin.camera.StandInFrame
import standin.camera.StandInMediaRecorder
import standin.camera.StandInPdfWriter
import standin.camera.StandInScannerCamera
import java.io.File
import java.time.Duration
import javax.inject.Provider

/**
 * The four camera steps, each from its JSON through the app's own start (behind the licence check:
 * the component gets the first commit's AllowAllActivityFilter) to its answer, on the camera
 * stand-in of stubs/camera.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    shadows = [StandInCameraX.Provider::class, StandInCameraX.Capture::class, StandInScannerCamera::class,
        StandInMediaRecorder::class, StandInPdfWriter::class],
    instrumentedPackages = ["androidx.camera.core", "androidx.camera.lifecycle"]
)
class CameraStepsTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The frame list and the scanner are reset because StandInCameraX and StandInScannerCamera
        // keep their state at class level, shared by every test.
        AppGlobals.component.appSettingsProvider = Provider { AllowAllActivityFilter() }
        StandInCameraX.frames.clear()
        StandInScannerCamera.reset()
        // The scanner's beep: the player accepts its sound.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    @Test
    fun qrCodeStepAnswersTheScannedTextAndGoesOn() {
        grant(Manifest.permission.CAMERA)
        StandInScannerCamera.addBackCamera()
        val app = open("""{"type":"io.privomex.qrcodescanner","id":"capture","title":"Scan"}""")
        val step = step(app) as CameraStepFragment
        // Polled: the preview textures get their surfaces, and only then does the scanner wait for
        // a frame to decode.
        waitFor { StandInDisplay.showTextures(step.requireView()); StandInScannerCamera.isWaitingForFrame() }
        // Feeds a QR code frame; the decoded text becomes the answer and the flow moves on to
        // done.
        StandInScannerCamera.showQrCode("ticket-42")
        waitFor { answers(app)["capture"] != null }
        assertEquals(TextAnswerResult("ticket-42"), answers(app)["capture"])
        assertEquals("done", step(app).tag)
    }

    @Test
    fun photoStepSavesTheUprightPhotoAndAnswersIt() {
        grant(Manifest.permission.CAMERA)
        val app = open("""{"type":"io.privomex.ImageCapture","id":"capture","title":"Photo","devicePosition":"1","imageQuality":1.0}""")
        val step = step(app) as ImageCaptureFragment
        // The capture finishes off the main thread, so the photo file appears later; waitFor idles
        // the main looper while polling.
        step.captureView.binding.cameraCaptureBtn.performClick()
        waitFor { step.photoFile != null }
        // A retake drops the photo and its file and brings the camera back.
        val first = step.photoFile!!
        step.captureView.binding.recaptureImageBtn.performClick()
        assertFalse(first.exists())
        assertEquals(View.VISIBLE, step.captureView.binding.previewContainer.visibility)
        step.captureView.binding.cameraCaptureBtn.performClick()
        waitFor { step.photoFile != null }
        // The back camera's landscape frame is saved turned upright, and the frame goes back to CameraX.
        val photo = android.graphics.BitmapFactory.decodeFile(step.photoFile!!.path)
        // For a frame of WIDTH by HEIGHT, the saved file is HEIGHT by WIDTH, a quarter turn.
        assertEquals(StandInFrame.HEIGHT to StandInFrame.WIDTH, photo.width to photo.height)
        assertTrue(StandInCameraX.frames.all { it.closed })
        assertEquals(View.VISIBLE, step.captureView.binding.photoContainer.visibility)
        assertPhotoShown(step)
        // Continue stores the photo as the step's answer and pushes the next step.
        step.footer.onContinue()
        idle()
        val answer = answers(app)["capture"] as MediaCaptureAnswerResult
        assertEquals("image/jpg", answer.mimeType)
        assertTrue(File(answer.file).length() > 0)
        assertEquals("done", step(app).tag)
    }

    @Test
    fun photoStepShownAgainOnBackKeepsThePhotoAndItsContinueButton() {
        grant(Manifest.permission.CAMERA)
        val app = open("""{"type":"io.privomex.ImageCapture","id":"capture","title":"Photo","devicePosition":"1","imageQuality":1.0,"showGalleryOption":true}""")
        val step = step(app) as ImageCaptureFragment
        step.captureView.binding.cameraCaptureBtn.performClick()
        waitFor { step.photoFile != null }
        step.footer.onContinue()
        idle()
        assertEquals("done", step(app).tag)
        // Going back shows the photo step again; it must keep the photo, show the footer and keep
        // the menu hidden.
        app.onBackPressedDispatcher.onBackPressed()
        idle()
        val again = step(app) as ImageCaptureFragment
        assertTrue(again.photoFile != null)
        assertEquals(View.VISIBLE, again.footer.visibility)
        assertFalse(again.menuVisible)
    }

    @Test
    fun photoStepTakesAPictureFromTheGalleryAfterAskingForThePhotos() {
        grant(Manifest.permission.CAMERA)
        val app = open("""{"type":"io.privomex.ImageCapture","id":"capture","title":"Photo","devicePosition":"1","imageQuality":1.0,"showGalleryOption":true}""")
        val step = step(app) as ImageCaptureFragment
        val picture = File(context.cacheDir, "picked.jpg")
        // A JPEG of the test scene is written to the cache, to be returned as the picked picture.
        picture.outputStream().use { StandInFrame.scene().compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        // The gallery item asks for permission first, before opening any picker.
        assertTrue(shadowOf(app).clickMenuItem(R.id.import_gallery_menu_item))
        idle()
        // From SDK 33 on, the gallery needs READ_MEDIA_IMAGES.
        val request = shadowOf(app).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.READ_MEDIA_IMAGES))
        grant(Manifest.permission.READ_MEDIA_IMAGES)
        // Only after the granted result does the step start ACTION_PICK.
        answer(app, request, PackageManager.PERMISSION_GRANTED)
        val pick = shadowOf(app).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(app).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(picture)))
        waitFor { step.photoFile != null }
        val photo = android.graphics.BitmapFactory.decodeFile(step.photoFile!!.path)
        // A picked picture keeps its orientation, unlike a camera frame: WIDTH by HEIGHT, no
        // quarter turn.
        assertEquals(StandInFrame.WIDTH to StandInFrame.HEIGHT, photo.width to photo.height)
        assertPhotoShown(step)
        step.footer.onContinue()
        idle()
        assertEquals(step.photoFile!!.absolutePath, (answers(app)["capture"] as MediaCaptureAnswerResult).file)
    }

    @Test
    fun photoStepAsksAgainAfterADenialAndStopsAskingAfterAPermanentOne() {
        // No permission is granted, so opening the step requests CAMERA, and deny answers that
        // request.
        val app = open("""{"type":"io.privomex.ImageCapture","id":"capture","title":"Photo","devicePosition":"1","imageQuality":1.0,"showGalleryOption":true}""")
        val step = step(app) as ImageCaptureFragment
        // Denied once, a rationale may be shown: the prompt offers to ask again, without the gallery.
        deny(app, Manifest.permission.CAMERA, rationale = true)
        val binding = step.captureView.binding
        assertEquals(View.VISIBLE, binding.requestPermissionContainer.visibility)
        assertEquals(View.VISIBLE, binding.requestPermissionBtn.visibility)
        assertEquals(context.getString(R.string.camera_permission_denied), step.captureView.permissionMessage)
        assertFalse(step.menuVisible)
        // Asked again and denied for good: the message sends the user to the settings, no button.
        binding.requestPermissionBtn.performClick()
        deny(app, Manifest.permission.CAMERA, rationale = false)
        assertEquals(View.GONE, binding.requestPermissionBtn.visibility)
        assertEquals(context.getString(R.string.camera_permission_denied_permanently), step.captureView.permissionMessage)
    }

    @Test
    fun scannerDeniedForGoodShowsTheReasonWithoutRetry() {
        val app = open("""{"type":"io.privomex.qrcodescanner","id":"capture","title":"Scan"}""")
        val step = step(app) as CameraStepFragment
        // For the scanner, a permanent denial hides the scanner view and the retry button and
        // shows the panel with its reason.
        deny(app, Manifest.permission.CAMERA, rationale = false)
        val root: View = step.requireView()
        val panel: View = root.findViewById(R.id.cameraPermissionRequestContainer)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.cameraBarcodeScannerView)!!.visibility)
        assertTrue(texts(panel).contains(context.getString(R.string.camera_permission_denied_permanently)))
        assertEquals(View.GONE, root.findViewById<View>(R.id.retryButton)!!.visibility)
    }

    @Test
    fun documentStepMakesOnePdfPageOfEachKeptPage() {
        grant(Manifest.permission.CAMERA)
        val app = open("""{"type":"documentCapture","id":"capture","title":"Document"}""")
        val step = step(app) as DocumentCaptureStep2
        // The capture, add-page, discard and container views all belong to
        // documentCapturePart.view.
        val view = step.documentCapturePart.view
        capturePage(step, 1)
        // Add page brings the camera back for the next page; images holds the pages kept so far.
        view.addPageButton.performClick()
        capturePage(step, 2)
        // The second page is discarded and taken again: two pages are kept.
        view.discardButton.performClick()
        // Discard drops only the last page and shows the camera again.
        assertEquals(1, step.images.size)
        assertEquals(View.VISIBLE, view.cameraContainer.visibility)
        capturePage(step, 2)
        // Each frame goes back to CameraX once its JPEG is copied out.
        assertTrue(StandInCameraX.frames.all { it.closed })
        step.footer.onContinue()
        // The PDF answer is polled for here rather than read right after idle.
        waitFor { answers(app)["capture"] != null }
        val answer = answers(app)["capture"] as MediaCaptureAnswerResult
        assertEquals("application/pdf", answer.mimeType)
        // Each upright 300x400 page is scaled to 1050 points wide.
        val pdf = File(answer.file).readText(Charsets.ISO_8859_1)
        // The \b keeps /Type /Pages from counting, so only page objects are counted.
        assertEquals(2, Regex("""/Type /Page\b""").findAll(pdf).count())
        assertEquals(2, Regex("""/MediaBox \[0 0 1050 1400]""").findAll(pdf).count())
        assertEquals("done", step(app).tag)
    }

    @Test
    fun documentStepDeniedForGoodShowsTheReasonWithoutRetry() {
        val app = open("""{"type":"documentCapture","id":"capture","title":"Document"}""")
        val step = step(app) as DocumentCaptureStep2
        deny(app, Manifest.permission.CAMERA, rationale = false)
        val view = step.documentCapturePart.view
        assertEquals(View.VISIBLE, view.permissionContainer.visibility)
        assertEquals(View.GONE, view.permissionButton.visibility)
        assertEquals(context.getString(R.string.camera_permission_denied_permanently), step.documentCapturePart.getRequestPermissionTv().text.toString())
    }

    @Test
    fun videoStepRecordsUntilStoppedAndAnswersTheMp4() {
        // The video step needs both camera and microphone.
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Gives both Camera2 and the older Camera API a back camera, plus a recording profile.
        addVideoCamera()
        val app = open("""{"type":"io.privomex.VideoCapture","id":"capture","title":"Video"}""")
        val step = step(app) as VideoCaptureFragment
        // attach and startPreview give the texture view a surface, so the camera can open on it.
        StandInDisplay.attach(app)
        startPreview(step)
        val binding = step.videoCapturePart.binding
        binding.recordButton.performClick()
        // Starting and stopping run on camera threads; settle idles their loopers as well as the
        // main one.
        settle()
        assertTrue(step.isRecording)
        binding.recordButton.performClick()
        settle()
        assertFalse(step.isRecording)
        assertEquals(View.VISIBLE, binding.videoContainer.visibility)
        // A retake drops the recording and its file and brings the camera back; then it records again.
        val first = step.recordedFile!!
        binding.recaptureVideoBtn.performClick()
        settle()
        assertFalse(first.exists())
        assertEquals(View.VISIBLE, binding.previewContainer.visibility)
        assertEquals(View.GONE, binding.videoContainer.visibility)
        binding.recordButton.performClick()
        settle()
        binding.recordButton.performClick()
        settle()
        binding.continueBtn.performClick()
        idle()
        val answer = answers(app)["capture"] as MediaCaptureAnswerResult
        assertEquals("video/mp4", answer.mimeType)
        // The answer file holds exactly the bytes that StandInMediaRecorder writes.
        assertTrue(File(answer.file).readBytes().contentEquals(StandInMediaRecorder.RECORDING))
        assertEquals("done", step(app).tag)
    }

    @Test
    fun videoStepStopsRecordingAtTheTimeLimit() {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        addVideoCamera()
        val app = open("""{"type":"io.privomex.VideoCapture","id":"capture","title":"Video","duration":5}""")
        val step = step(app) as VideoCaptureFragment
        StandInDisplay.attach(app)
        startPreview(step)
        val chronometer = step.videoCapturePart.chronometerTv
        // Before recording, the chronometer shows the whole 5 s limit.
        assertEquals("00:05", chronometer.text.toString())
        step.videoCapturePart.binding.recordButton.performClick()
        settle()
        // Moves the main looper's clock on by 2.1 s: 5 − 2.1 leaves 2.9 s, shown as 00:02 or 00:03
        // depending on when the ticking started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertTrue(step.isRecording)
        // The chronometer counts the time left down (whole seconds).
        assertTrue(chronometer.text.toString() in setOf("00:02", "00:03"))
        // Another 4 s (6.1 s in all) passes the 5 s limit, so recording has stopped by itself and
        // the chronometer is back at 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        settle()
        assertFalse(step.isRecording)
        assertTrue(step.recordedFile!!.readBytes().contentEquals(StandInMediaRecorder.RECORDING))
        assertEquals("00:05", chronometer.text.toString())
    }

    @Test
    fun videoStepDeniedShowsTheRequestAgainOrTheReason() {
        addVideoCamera()
        val app = open("""{"type":"io.privomex.VideoCapture","id":"capture","title":"Video"}""")
        val step = step(app) as VideoCaptureFragment
        StandInDisplay.attach(app)
        StandInDisplay.showTextures(step.requireView())
        idle()
        val binding = step.videoCapturePart.binding
        // The request holds camera and microphone together, so every requested permission gets the
        // same rationale flag.
        denyAll(app, rationale = true)
        assertEquals(View.VISIBLE, binding.requestPermissionContainer.visibility)
        assertEquals(View.VISIBLE, binding.requestPermissionBtn.visibility)
        assertTrue(texts(binding.requestPermissionContainer).contains(context.getString(R.string.permission_denied)))
        binding.requestPermissionBtn.performClick()
        denyAll(app, rationale = false)
        assertEquals(View.GONE, binding.requestPermissionBtn.visibility)
        assertTrue(texts(binding.requestPermissionContainer).contains(context.getString(R.string.permission_denied_permanently)))
    }

    /** The bundled configuration with the camera step first, then an instruction step "done". */
    private fun open(stepJson: String): FragmentActivity {
        val component = AppGlobals.component
        // The bundled configuration supplies everything but steps and navigation, which are
        // replaced below.
        val json = JsonParser.parseString(context.resources.openRawResource(R.raw.app).bufferedReader().readText()).asJsonObject
        val camera = JsonParser.parseString(stepJson).asJsonObject
        // The step's only link pushes done, which the tests read as the step having finished.
        camera.add("links", JsonParser.parseString("""[{"type":"push","id":"next","target":"done"}]"""))
        camera.add("navigationItems", JsonParser.parseString("[]"))
        val done = JsonParser.parseString(
            """{"type":"instructions","id":"done","title":"Done","text":"Thanks.","links":[],"navigationItems":[]}"""
        )
        json.add("steps", JsonParser.parseString("[$camera, $done]"))
        json.add("navigation", JsonParser.parseString("""{"style":"primary","mainStep":"capture"}"""))
        val configuration = component.gsonProvider.get().fromJson(json, AppConfiguration::class.java)
        val response = component.buildSession().buildResponse(configuration, false, null)
        val intent: Intent = AppActivity.createIntent(context, response, component.provideFileService())
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /**
     * Every fragment, depth first, including child fragments.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The step on screen. */
    private fun step(app: FragmentActivity): Fragment =
        fragments(app.supportFragmentManager).last { it.tag == "capture" || it.tag == "done" }

    /** The answers the flow stored, by step id. */
    private fun answers(app: FragmentActivity): Map<String, AnswerResult> {
        // The entry fragment keeps its navigator in the field appController, read by reflection;
        // the session's results are keyed by step id.
        val entry = fragments(app.supportFragmentManager).first { it is app.workflow.EntrypointFragment }
        val navigator: WorkflowNavigator = ReflectionHelpers.getField(entry, "appController")
        return navigator.appState.session.results
    }

    private fun grant(vararg permissions: String) = shadowOf(context).grantPermissions(*permissions)

    /** Answers the pending permission request with a denial. */
    private fun deny(app: FragmentActivity, permission: String, rationale: Boolean) {
        idle()
        // The rationale flag is set before the result arrives, so it is in place when the step
        // handles the denial.
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(permission, rationale)
        val request = shadowOf(app).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(permission))
        answer(app, request, PackageManager.PERMISSION_DENIED)
    }

    private fun denyAll(app: FragmentActivity, rationale: Boolean) {
        idle()
        val request = shadowOf(app).lastRequestedPermission
        request.requestedPermissions.forEach {
            shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(it, rationale)
        }
        answer(app, request, PackageManager.PERMISSION_DENIED)
    }

    /** The system's answer to a permission request; the activity may then ask again. */
    private fun answer(app: FragmentActivity, request: ShadowActivity.PermissionsRequest, result: Int) {
        // Cleared by reflection so the activity accepts a later permission request; while it is
        // set, Activity ignores new requests.
        ReflectionHelpers.setField(app, "mHasCurrentPermissionsRequest", false)
        app.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        idle()
    }

    private fun capturePage(step: DocumentCaptureStep2, pages: Int) {
        step.documentCapturePart.view.captureButton.performClick()
        // Polls until the step holds this many pages, so the count doubles as the page number.
        waitFor { step.images.size == pages }
        assertEquals(View.VISIBLE, step.documentCapturePart.view.photoContainer.visibility)
    }

    /** A back camera for Camera2 (Robolectric's camera2 shadows) and its recording profile. */
    private fun addVideoCamera() {
        // Camera id 0 facing back, with sensor orientation 90, output sizes 640x480 and 1280x720,
        // one 15–30 fps range and an action scene mode, registered with CameraManager.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = Shadow.extract<ShadowCameraCharacteristics>(characteristics)
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadow.set(
            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
            StreamConfigurationMapBuilder.newBuilder().addOutputSize(Size(640, 480)).addOutputSize(Size(1280, 720)).build()
        )
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(15, 30)))
        shadow.set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, intArrayOf(CameraCharacteristics.CONTROL_SCENE_MODE_ACTION))
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        // A QUALITY_HIGH profile for camera 0: MPEG-4 with H.264 at 2,000,000 bit/s, 30 fps and
        // 640x480, with AAC audio at 96,000 bit/s, 44,100 Hz and one channel.
        ShadowCamcorderProfile.addProfile(
            0, CamcorderProfile.QUALITY_HIGH,
            ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4,
                MediaRecorder.VideoEncoder.H264, 2_000_000, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1)
        )
    }

    /** The texture view gets its surface and the camera opens on it. */
    private fun startPreview(step: VideoCaptureFragment) {
        // Exactly one texture view must get a surface.
        assertEquals(1, StandInDisplay.showTextures(step.videoCapturePart.binding.textureView))
        settle()
        assertEquals(View.VISIBLE, step.videoCapturePart.binding.previewContainer.visibility)
    }

    /** The photo's view is drawn with a size, and the image loader has put the photo in it. */
    private fun assertPhotoShown(step: ImageCaptureFragment) {
        val photo = step.captureView.photoImageView
        waitFor { photo.drawable != null }
        assertTrue(photo.isShown && photo.width > 0 && photo.height > 0)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the camera threads and the main thread run until nothing is left to do. */
    private fun settle() {
        // Four rounds: sleep 50 ms, idle every live looper other than the main one (skipping any
        // that throws), then idle the main looper.
        repeat(4) {
            Thread.sleep(50)
            ShadowLooper.getAllLoopers().filter { it != Looper.getMainLooper() && it.thread.isAlive }
                .forEach { runCatching { shadowOf(it).idle() } }
            idle()
        }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 100 tries 50 ms apart, about five seconds, idling the main looper before each
        // check.
        for (i in 0 until 100) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
