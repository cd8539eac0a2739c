/*
 * Records a video with the Camera2 API and MediaRecorder for one workflow step, plays it back, and
 * hands it on as a MediaCaptureAnswerResult. setupViews builds the capture view and then either
 * replays a file from an earlier answer or starts the camera. Once the TextureView is ready and
 * CAMERA is granted (plus RECORD_AUDIO unless audio is off), openCamera2 picks a preview size and
 * CameraStateCallback starts a preview session. The record button swaps that for a session that
 * feeds both the preview and the recorder. Device callbacks and repeating requests use one
 * background HandlerThread's handler, and the fields cameraDevice, captureSession,
 * captureRequestBuilder, mediaRecorder and pendingOutputFile carry state between those callbacks.
 * Stopping returns to a preview session and shows the temp file; getStepOutput tears everything
 * down and copies that file into the output directory.
 */
package com.melvizo.privomex.plugin.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.MediaController
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.concurrent.MainThreadExecutor
import com.melvizo.privomex.plugin.camera.ContinueAction as ContinueFunction
import com.melvizo.privomex.plugin.camera.ResetVideoPreviewAction as ResetVideoPreviewFunction
import com.melvizo.privomex.plugin.camera.StartCaptureAction as StartCaptureFunction
import com.melvizo.privomex.plugin.camera.StartRecordingAction as StartRecordingFunction
import com.melvizo.privomex.model.result.AnswerResult
import com.melvizo.privomex.model.result.MediaCaptureAnswerResult
import com.melvizo.privomex.plugin.camera.videocapture.model.DeviceCamera
import com.melvizo.privomex.plugin.camera.videocapture.model.TorchMode
import com.google.android.material.floatingactionbutton.FloatingActionButton
import files.FileHandler
import ui.workflowstep.BaseStepFragment
import ui.workflowstep.EmailStepView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Constructor values fix one step's behaviour. audioOff removes the microphone and makes
 * RECORD_AUDIO optional. maxDurationMillis (null for no limit) drives the countdown and the
 * recording quality. devicePosition chooses the lens, answerResult may carry an earlier recording
 * to replay, and torchMode sets the flash in every capture request.
 */
class VideoCaptureFragment(
    private val fragmentStepConfiguration: EmailStepView,
    private val audioOff: Boolean,
    private val maxDurationMillis: Long?,
    private val devicePosition: DeviceCamera,
    private val answerResult: AnswerResult?,
    private val torchMode: TorchMode,
) : BaseStepFragment(fragmentStepConfiguration) {

    /**
     * Created in setupViews; reading it earlier, or after setupViews returned early for a missing
     * context, throws UninitializedPropertyAccessException.
     */
    lateinit var videoCapturePart: VideoCapturePart

    /*
     * Variables used for video capture step.
    */
    @JvmField var recordedFile: File? = null
    /**
     * Set by StartRecordingAction when a take starts and cleared by resetRecording, so the same
     * record button alternates between starting and stopping.
     */
    @JvmField var isRecording: Boolean = false
    @JvmField var countDownTimer: RecordingCountDownTimer? = null
    /**
     * Delegates to countDownTimer, so reading or assigning this private name reads or assigns the
     * public field; setAndStartTimer stores the running timer here and the stop paths cancel it.
     */
    private var maxDurationTimer: RecordingCountDownTimer? by this::countDownTimer

    /** The recording time limit in milliseconds, or null for none. */
    @JvmField val timeLimit: Long? = maxDurationMillis
    /**
     * Resolved from the step's dependencies on every access rather than cached.
     */
    private val fileHelper: FileHandler
        get() = fragmentStepConfiguration.dependencies.fileHandler
    private lateinit var mediaController: MediaController
    /**
     * Set in onCreate only when a context is attached; getStepOutput reads it only when there is a
     * recordedFile to copy.
     */
    private lateinit var outputDirectory: File

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    private val permissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        val context = this.context ?: return@registerForActivityResult
        // True when no requested permission came back false; an empty result map also counts as
        // all granted. Only denials are handled below.
        val allGranted = results.entries.firstOrNull { !it.value } == null

        // A permission counts as permanently denied when it is denied and
        // shouldShowRequestPermissionRationale returns false for it.
        val cameraDeniedPermanently =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_DENIED &&
                !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)

        val audioDeniedPermanently =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_DENIED &&
                !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)

        if (!allGranted) {
            // && binds tighter than ||, so this reads: camera permanently denied, or audio
            // permanently denied while audio is wanted. With audioOff, a permanent audio denial
            // falls through to the ordinary denied message.
            if (cameraDeniedPermanently || audioDeniedPermanently && !audioOff) {
                showPermissionDeniedPermanently()
            } else {
                // A plain denial shows the denied text with true as showState's second argument,
                // whereas the permanent case passes false.
                videoCapturePart.showState(
                    resources.getString(R.string.permission_denied),
                    true
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The output directory is resolved here, before setupViews, so it is ready when
        // getStepOutput saves a recording.
        context?.let { outputDirectory = fileHelper.getOutputDirectory(it) }
    }

    override fun setupViews() {
        super.setupViews()
        // The footer is hidden; goNext triggers its continue action from the capture view instead.
        footer.visibility = View.GONE

        // Without a context nothing below runs, and videoCapturePart stays uninitialized.
        val context = this.context ?: return
        videoCapturePart = VideoCapturePart(context, fragmentStepConfiguration.dependencies.viewFactory, null, 0)
        content.addContent(videoCapturePart)

        mediaController = MediaController(context)
        videoCapturePart.binding.videoView.setMediaController(mediaController)
        mediaController.setAnchorView(videoCapturePart.binding.videoView)

        // textureView must be set before initCamera, which either starts at once or attaches the
        // listener to it.
        textureView = videoCapturePart.binding.textureView
        selectedCamera = devicePosition

        // The handler must exist before openCamera2 passes it to CameraManager.openCamera; the
        // call is a no-op if a handler already exists.
        startBackgroundThread()
        // Shows the limit as the starting countdown, or empty text when there is no limit.
        updateChronometer(maxDurationMillis)

        // The Java actions are raw Function0s.
        videoCapturePart.setContinueAction(ContinueFunction(this) as () -> Unit)
        videoCapturePart.setRecaptureAction(ResetVideoPreviewFunction(this) as () -> Unit)
        videoCapturePart.setRecordAction(StartRecordingFunction(this) as () -> Unit)
        videoCapturePart.setPermissionAction(StartCaptureFunction(this) as () -> Unit)

        // An earlier answer with a non-empty file path is replayed instead of opening the camera;
        // showVideo also makes it recordedFile, so isValidInput passes without a new take.
        val previewFilePath = (answerResult as? MediaCaptureAnswerResult)?.file.orEmpty()
        if (previewFilePath.isNotEmpty()) {
            showVideo(fileHelper.getFile(previewFilePath))
        } else {
            initCamera()
        }
    }

    /**
     * Installed by initCamera when the texture is not yet available.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            // The first availability checks permissions with prompting enabled, so missing ones
            // are requested and granted ones open the camera.
            checkPermissionsAndStart(promptForPermission = true)
            textureViewSize = Size(width, height)
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            // The transform is recomputed for the new size on the UI thread.
            activity?.runOnUiThread { configureTransform(width, height) }
        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
    }

    /**
     * Tears the camera down before building the answer: the timer is cancelled, the session and
     * device are closed, and the background thread is joined. The finished recording is then moved
     * from its temp location into the output directory.
     */
    override fun getStepOutput(): AnswerResult {
        videoCapturePart.binding.videoView.visibility = View.GONE
        maxDurationTimer?.cancel()

        closeCamera()

        stopBackgroundThread()

        // Clear the file that is currently in progress if we're leaving the screen
        pendingOutputFile?.delete()

        textureView = null
        pendingOutputFile = null

        // recordedFile is copied, overwriting, into a file that FileHandler.createFile makes in
        // outputDirectory with the mp4 extension, and the source is deleted. With no recording,
        // videoFile stays null and the answer carries an empty path.
        var videoFile = recordedFile?.let { tmpVideoFile ->
            val outputFile = fileHelper.createFile(outputDirectory.path, "mp4")

            tmpVideoFile.copyTo(outputFile, overwrite = true)
            tmpVideoFile.delete()

            outputFile
        }

        // Cleared so that a second call returns no file.
        recordedFile = null

        return MediaCaptureAnswerResult(
            fileId = "mp4",
            file = videoFile?.path.orEmpty(),
            mimeType = "video/mp4"
        )
    }

    /**
     * getStepOutput may have removed the handler, so it is recreated before initCamera reopens the
     * camera.
     */
    override fun onResume() {
        super.onResume()
        startBackgroundThread()
        initCamera()
    }


    /**
     * Only the camera and session are closed; the background thread keeps running, and
     * startBackgroundThread reuses it on resume.
     */
    override fun onPause() {
        closeCamera()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes a temp file left by a take that was never stopped, since resetRecording is what
        // hands that file on to showVideo.
        pendingOutputFile?.delete()
    }

    /*
     * Video capture helper methods.
     */

    private var textureView: TextureView? = null
    /**
     * Set only in CameraStateCallback.onOpened; closeCamera checks isInitialized before touching
     * it.
     */
    private lateinit var cameraDevice: CameraDevice
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    /**
     * Rebuilt by startPreview and startRecording, then read by the session callback's
     * onConfigured, which adds the settings and issues the request.
     */
    private var captureRequestBuilder: CaptureRequest.Builder? = null
    private var captureSession: CameraCaptureSession? = null
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Temp file the recorder writes to. resetRecording moves it into recordedFile, and a failed
     * stop deletes it and sets it to null.
     */
    private var pendingOutputFile: File? = null

    /*
     * Each step in flow follow same path: Init Camera -> Open Camera -> Configure Camera.
    */

    private fun startBackgroundThread() {
        // Guarded on the handler so that repeated calls from setupViews and onResume keep a single
        // thread.
        if (backgroundHandler == null) {
            Log.d("VideoCaptureView", "Starting background thread")
            backgroundThread = HandlerThread("VideoCapture").also { it.start() }
            backgroundHandler = Handler(backgroundThread!!.looper)
        }
    }

    private fun stopBackgroundThread() {
        backgroundThread?.let {
            Log.d("VideoCaptureView", "Stopping background thread")
            // quitSafely lets messages already due run, and join waits for the thread to end
            // before the fields are cleared, so a later start creates a fresh thread.
            it.quitSafely()
            try {
                it.join()
            } catch (e: InterruptedException) {
                Log.e("VideoCaptureView", e.toString())
            }
            backgroundHandler = null
            backgroundThread = null
        }
    }

    /**
     * Chosen by openCamera2; configureTransform returns early until it is set.
     */
    private lateinit var previewSize: Size

    private var textureViewSize = Size(0, 0)

    // Needs CAMERA and, unless audio is off, RECORD_AUDIO
    private fun checkPermissionsAndStart(promptForPermission: Boolean) {
        val context = this.context ?: return

        // Any result other than PERMISSION_DENIED counts as granted.
        val cameraPermission =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_DENIED

        val audioPermission =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_DENIED

        // Branches are tried in order. Example: with audioOff false, camera granted, audio denied
        // and prompt false, no branch matches and the layouts stay as they are. With prompt true,
        // the same case requests both permissions, the granted one included.
        when {
            // Opening the camera also switches from the permission or playback layout to the live
            // preview.
            cameraPermission && (audioOff || audioPermission) -> {
                openCamera2()
                videoCapturePart.binding.cameraPreviewLayout.visibility = View.VISIBLE
                videoCapturePart.binding.permissionLayout.visibility = View.GONE
                videoCapturePart.binding.videoPreviewLayout.visibility = View.GONE
            }
            promptForPermission && (!cameraPermission || !audioPermission) && !audioOff -> {
                permissionsLauncher.launch(
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                )
            }
            promptForPermission && !cameraPermission && audioOff -> {
                permissionsLauncher.launch(
                    arrayOf(Manifest.permission.CAMERA)
                )
            }
        }
    }

    /**
     * Receives device events on the background handler that openCamera2 passes to openCamera.
     */
    class CameraStateCallback(private val fragment: VideoCaptureFragment) :
        CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            Log.d("VideoCaptureView", "camera device opened")
            // Stored before startPreview, which reads cameraDevice.
            fragment.cameraDevice = camera
            // With no texture view, as after getStepOutput, the device is stored but no preview
            // starts.
            if (fragment.textureView != null) {
                fragment.startPreview()
                // The preview session is created on this background thread; only the view
                // transform is posted to the UI thread.
                fragment.activity?.runOnUiThread { configureTransformFor(fragment) }
            }
        }

        override fun onDisconnected(camera: CameraDevice) {
            Log.d("VideoCaptureView", "camera device disconnected")
            camera.close()
        }

        /**
         * Errors close the device and show a toast when a context is attached; the error code is
         * only logged.
         */
        override fun onError(camera: CameraDevice, error: Int) {
            Log.e("VideoCaptureView", "Camera device error code: $error")
            camera.close()
            fragment.context?.let { Toast.makeText(it, "Camera device error", Toast.LENGTH_LONG).show() }
        }

        private fun configureTransformFor(fragment: VideoCaptureFragment) {
            // Uses the texture view's current laid-out size.
            val textureView = fragment.textureView ?: return
            fragment.configureTransform(textureView.width, textureView.height)
        }
    }

    private val cameraStateCallback = CameraStateCallback(this)

    /**
     * Must first be read while the fragment is attached to an activity, since a null activity
     * makes the cast fail; the lazy value is reused afterwards.
     */
    private val cameraManager: CameraManager by lazy {
        activity?.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    /**
     * Replaced with devicePosition in setupViews; openCamera2 and prepareMediaRecorder both map it
     * to a lens facing.
     */
    private var selectedCamera = DeviceCamera.BACK

    /**
     * Its only caller, checkPermissionsAndStart, reaches it only with camera permission. Picks the
     * preview size, applies the transform, then opens the device; the rest happens in
     * CameraStateCallback.
     */
    @SuppressLint("MissingPermission")
    private fun openCamera2() {
        val cameraId = when (selectedCamera) {
            DeviceCamera.FRONT -> findCameraId(CameraCharacteristics.LENS_FACING_FRONT)
            DeviceCamera.BACK -> findCameraId(CameraCharacteristics.LENS_FACING_BACK)
        }

        val characteristics =
            getCharacteristic(cameraId, CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        // the first size offered for recording decides the minimum preview size
        val video = characteristics.getOutputSizes(MediaRecorder::class.java).first()
        val all = characteristics.getOutputSizes(SurfaceTexture::class.java)
        val width = video.width
        val height = video.height
        // Example: a first recorder size of 1920x1080 and preview sizes 1280x720, 1920x1080 and
        // 3840x2160 leave the last two, and the larger area, 3840x2160, wins.
        val result = all.filter { s -> s.width >= width && s.height >= height }

        previewSize = if (result.isNotEmpty()) {
            Collections.max(result, SizeAreaComparator())
        } else {
            Log.e("VideoCaptureView", "Couldn't find any suitable preview size")

            // When no size is large enough, the first preview size is used.
            all.first()
        }

        // Applied now so the view has a matching transform before frames arrive; it is redone
        // after the device opens.
        textureView?.let { configureTransform(it.width, it.height) }

        // The device opens asynchronously, and its callbacks arrive on backgroundHandler.
        cameraManager.openCamera(cameraId, cameraStateCallback, backgroundHandler)
    }

    /**
     * Closes the session before the device; both references stay in their fields.
     */
    private fun closeCamera() {
        captureSession?.close()
        if (::cameraDevice.isInitialized) {
            cameraDevice.close()
        }
    }

    /**
     * Orientation hints, keyed by display rotation, for sensors mounted at 90 degrees;
     * prepareMediaRecorder uses them. Example: a 90-degree sensor with ROTATION_90 gives hint 0.
     */
    private val sensor90OrientationHints = SparseIntArray().apply {
        append(Surface.ROTATION_0, 90)
        append(Surface.ROTATION_90, 0)
        append(Surface.ROTATION_180, 270)
        append(Surface.ROTATION_270, 180)
    }
    /**
     * The same table for 270-degree sensors; for example, ROTATION_0 gives 270. Sensors at any
     * other angle get no hint.
     */
    private val sensor270OrientationHints = SparseIntArray().apply {
        append(Surface.ROTATION_0, 270)
        append(Surface.ROTATION_90, 180)
        append(Surface.ROTATION_180, 90)
        append(Surface.ROTATION_270, 0)
    }

    /**
     * API 30 and later read the display from the context, older versions from the window manager;
     * the value is null when the fragment is detached.
     */
    @Suppress("DEPRECATION")
    private val displayRotation: Int?
        get() {
            val activeDisplay =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) context?.display
                else activity?.windowManager?.defaultDisplay
            return activeDisplay?.rotation
        }

    /**
     * Looks up one key from a fixed set for a camera, fetching the characteristics again on every
     * call.
     */
    private fun <T> getCharacteristic(
        cameraId: String,
        key: CameraCharacteristics.Key<T>,
    ): T {
        val characteristics = cameraManager.getCameraCharacteristics(cameraId)

        return when (key) {
            CameraCharacteristics.LENS_FACING,
            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
            CameraCharacteristics.SENSOR_ORIENTATION,
            CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
            CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES -> {
                // !! throws if the camera reports no value for the key.
                characteristics[key]!!
            }
            else -> {
                throw IllegalArgumentException("Key not recognized")
            }
        }
    }

    /**
     * Returns the id of the first camera in cameraIdList whose lens faces the requested way. No
     * match throws NoSuchElementException, which the catch below does not handle; a
     * CameraAccessException is logged instead.
     */
    private fun findCameraId(facing: Int): String {
        try {
            for (cameraId in cameraManager.cameraIdList) {
                val cameraDirection = getCharacteristic(
                    cameraId,
                    CameraCharacteristics.LENS_FACING
                )

                if (cameraDirection == facing) {
                    return cameraId
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        } catch (e: CameraAccessException) {
            Log.e("VideoCaptureView", e.toString())
        }
        return ""
    }

    /**
     * Maps the preview buffer onto the view, scales it to cover the view, and rotates it for
     * landscape display rotations.
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        if (textureView == null || !::previewSize.isInitialized || activity == null) {
            return
        }
        val rotation = displayRotation ?: 0
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // The buffer rectangle takes the preview's height as its width and the preview's width as
        // its height, and is then centred on the view.
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()

        bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
        matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
        // The larger ratio makes the buffer cover the whole view, cropping the other axis.
        // Example: a 1080x2000 view and a 1920x1080 preview give a 1080x1920 buffer and scale
        // max(2000/1920, 1080/1080) ≈ 1.042.
        val scale = max(
            viewHeight.toFloat() / bufferRect.height(),
            viewWidth.toFloat() / bufferRect.width(),
        )
        matrix.postScale(scale, scale, centerX, centerY)

        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            // ROTATION_90 (1) rotates by 90*(1-2) = -90 degrees and ROTATION_270 (3) by +90;
            // ROTATION_0 and ROTATION_180 are left unrotated.
            matrix.postRotate(90f * (rotation - 2), centerX, centerY)
        }

        textureView?.setTransform(matrix)
    }

    /**
     * Starts a preview-only session on the current device. Creating it replaces any earlier
     * session, including a recording one, and the request is issued once onConfigured runs.
     */
    private fun startPreview() {
        try {
            val surfaceTexture = textureView?.surfaceTexture

            // Restores the full preview size after a recording session capped it.
            surfaceTexture?.setDefaultBufferSize(previewSize.width, previewSize.height)

            val previewSurface = Surface(surfaceTexture)
            captureRequestBuilder =
                cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            captureRequestBuilder?.addTarget(previewSurface)

            val callback = createSessionCallback(cameraDevice.id, record = false)
            createCaptureSession(
                cameraDevice,
                listOf(previewSurface),
                callback,
                backgroundHandler,
            )
        } catch (e: CameraAccessException) {
            Log.e("VideoCaptureView", e.toString())
        }
    }

    /**
     * Prepares the recorder and opens a session that feeds both the preview and the recorder
     * surface; the recorder starts in onConfigured, after the repeating request is set.
     */
    private fun startRecording() {
        try {
            // Must run first, because the recorder's input surface exists only after prepare().
            prepareMediaRecorder()

            val surfaceTexture = textureView?.surfaceTexture

            val maxSize = min(MAXIMUM_PREVIEW_WIDTH, MAXIMUM_PREVIEW_HEIGHT)

            // The longer side is capped at maxSize (3,379) and the other keeps the preview's aspect
            // ratio. Example: 4032x3024 gives 3024*3379/4032 = 2534 by integer division, so
            // 3379x2534.
            val longSide = max(previewSize.width, previewSize.height)
            val size =
                if (previewSize.width > maxSize || previewSize.height > maxSize) {
                    Size(
                        previewSize.width * maxSize / longSide,
                        previewSize.height * maxSize / longSide
                    )
                } else {
                    Size(
                        previewSize.width,
                        previewSize.height,
                    )
                }

            // The preview buffer is shrunk to the capped size only for this session; startPreview
            // sets it back.
            surfaceTexture?.setDefaultBufferSize(size.width, size.height)

            val previewSurface = Surface(surfaceTexture)
            val recorderSurface = mediaRecorder!!.surface

            captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
            captureRequestBuilder?.addTarget(previewSurface)
            // Both surfaces go into the request as well as the session, so frames reach the
            // recorder as well as the screen.
            captureRequestBuilder?.addTarget(recorderSurface)

            val callback = createSessionCallback(cameraDevice.id, record = true)
            createCaptureSession(
                cameraDevice,
                listOf(
                    previewSurface,
                    recorderSurface,
                ),
                callback,
                backgroundHandler,
            )
        } catch (e: CameraAccessException) {
            Log.e("VideoCaptureView", e.toString())
        }
    }

    /**
     * Builds a new MediaRecorder for this take: orientation hint, temp output file, sources, then
     * format and encoders from a CamcorderProfile, ending in prepare(). Does nothing when no
     * context is attached.
     */
    @Suppress("DEPRECATION")
    private fun prepareMediaRecorder() {
        if (this.context == null) return
        mediaRecorder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context!!) else MediaRecorder()

        // Looks the camera up again by facing rather than keeping the id from openCamera2.
        val cameraId = when (selectedCamera) {
            DeviceCamera.FRONT -> findCameraId(CameraCharacteristics.LENS_FACING_FRONT)
            DeviceCamera.BACK -> findCameraId(CameraCharacteristics.LENS_FACING_BACK)
        }

        val sensorOrientation =
            getCharacteristic(cameraId, CameraCharacteristics.SENSOR_ORIENTATION)

        // displayRotation!! requires an attached activity here.
        when (sensorOrientation) {
            90 -> mediaRecorder?.setOrientationHint(
                sensor90OrientationHints.get(
                    displayRotation!!
                )
            )
            270 -> mediaRecorder?.setOrientationHint(
                sensor270OrientationHints.get(
                    displayRotation!!
                )
            )
        }

        // Each take is written to a new file in the temp directory; getStepOutput copies it out
        // later.
        mediaRecorder?.let { r ->
            pendingOutputFile =
                fileHelper.createFile(fileHelper.getTempDir(requireContext()).path, "mp4")

            r.setOutputFile(pendingOutputFile!!.path)

            if (!audioOff) {
                r.setAudioSource(MediaRecorder.AudioSource.MIC)
            }
            // Audio and video sources are set before the output format (setProfile, or
            // setOutputFormat when audio is off), which MediaRecorder accepts only after them.
            r.setVideoSource(MediaRecorder.VideoSource.SURFACE)

            // Recordings of a minute or longer use the QVGA profile, shorter ones the high profile
            val quality =
                if (maxDurationMillis != null && maxDurationMillis >= 60_000) {
                    CamcorderProfile.QUALITY_QVGA
                } else {
                    CamcorderProfile.QUALITY_HIGH
                }

            // The profile's container is forced to MPEG-4. With audio, its bit rate and sample
            // rate are replaced by the class constants.
            val profile = CamcorderProfile.get(quality).apply {
                fileFormat = MediaRecorder.OutputFormat.MPEG_4

                if (!audioOff) {
                    audioBitRate = AUDIO_BITRATE
                    audioSampleRate = AUDIO_SAMPLERATE
                }
            }

            // setProfile also applies the profile's audio settings, which need an audio source.
            // Without audio, the video settings are therefore set one by one, output format first,
            // because the frame rate, size and encoder must follow it.
            if (audioOff) {
                r.setOutputFormat(profile.fileFormat)
                r.setVideoFrameRate(profile.videoFrameRate)
                r.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight)
                r.setVideoEncodingBitRate(profile.videoBitRate)
                r.setVideoEncoder(profile.videoCodec)
            } else {
                r.setProfile(profile)
            }

            r.prepare()
        }
    }

    /**
     * Opens a session on the given surfaces. From API 28 it uses a SessionConfiguration with one
     * OutputConfiguration per surface and an executor built on the handler's looper, else the
     * calling thread's looper, else the main looper. Older versions pass the surface list and the
     * handler directly.
     */
    @Suppress("DEPRECATION")
    private fun createCaptureSession(
        cameraDevice: CameraDevice,
        surfaces: List<Surface>,
        callback: CameraCaptureSession.StateCallback,
        handler: Handler?,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val outputConfigurations = ArrayList<OutputConfiguration>(surfaces.size)

            surfaces.forEach { outputConfigurations.add(OutputConfiguration(it)) }

            val executor = MainThreadExecutor(handler?.looper ?: Looper.myLooper() ?: Looper.getMainLooper())

            cameraDevice.createCaptureSession(
                SessionConfiguration(
                    SessionConfiguration.SESSION_REGULAR,
                    outputConfigurations,
                    executor,
                    callback
                )
            )
        } else {
            cameraDevice.createCaptureSession(surfaces, callback, handler)
        }
    }

    /**
     * createSessionCallback creates a CameraCaptureSession.StateCallback to be used
     * in creating a session for a CameraDevice.
     */
    private fun createSessionCallback(
        cameraId: String,
        record: Boolean,
    ): CameraCaptureSession.StateCallback {
        // These values are read when the callback is built and captured by it: the first
        // advertised AE frame-rate range, and HDR scene mode if the camera lists it, otherwise
        // ACTION.
        val supported =
            getCharacteristic(cameraId, CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
        val fps = supported.first()
        val scenes =
            getCharacteristic(cameraId, CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES)
        val scene =
            if (scenes.toList().contains(CameraCharacteristics.CONTROL_SCENE_MODE_HDR))
                CameraCharacteristics.CONTROL_SCENE_MODE_HDR
            else CameraCharacteristics.CONTROL_SCENE_MODE_ACTION
        return object : CameraCaptureSession.StateCallback() {
            /**
             * Stores the session for closeCamera, completes the shared request builder and starts
             * repeating the request.
             */
            override fun onConfigured(session: CameraCaptureSession) {
                captureSession = session
                try {
                    // Enable continuous autofocus
                    captureRequestBuilder?.set(
                        CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                    )

                    // Set device scene mode
                    captureRequestBuilder?.set(
                        CaptureRequest.CONTROL_SCENE_MODE,
                        scene
                    )

                    // use the first available fps range
                    captureRequestBuilder?.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fps)

                    // enable automatic anti-banding
                    captureRequestBuilder?.set(
                        CaptureRequest.CONTROL_AE_ANTIBANDING_MODE,
                        CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO
                    )

                    // set flash
                    val flash = when (torchMode) {
                        // AUTO is treated like OFF; only ON lights the torch.
                        TorchMode.OFF -> CaptureRequest.FLASH_MODE_OFF
                        TorchMode.ON -> CaptureRequest.FLASH_MODE_TORCH
                        TorchMode.AUTO -> CaptureRequest.FLASH_MODE_OFF
                    }
                    captureRequestBuilder?.set(CaptureRequest.FLASH_MODE, flash)

                    captureRequestBuilder?.build()?.let { request ->
                        captureSession?.setRepeatingRequest(request, null, backgroundHandler)
                    }

                    // The recorder is started only after frames are requested, and only for
                    // recording sessions.
                    if (record) mediaRecorder?.start()
                } catch (e: CameraAccessException) {
                    Log.e("VideoCaptureView", e.toString())
                }
            }

            /**
             * Failure is only logged; neither the preview nor a recording starts.
             */
            override fun onConfigureFailed(session: CameraCaptureSession) {
                Log.e("VideoCaptureView", "Creating record session failed!")
            }
        }
    }

    private fun stopMediaRecorder() {
        // If stop() throws, reset() is not called and the unfinished file is dropped.
        mediaRecorder?.let {
            try {
                it.stop()
                it.reset()
            } catch (e: Exception) {
                Log.e("VideoCaptureView", "Error stopping media recorder: ${e.message}")
                pendingOutputFile?.delete()
                pendingOutputFile = null
            } finally {
                // The recorder is released on both paths and the field cleared, so the next take
                // builds a new one.
                it.release()
                mediaRecorder = null
            }
        }
    }

    /**
     * Makes the file the current answer (null clears it) and plays it from the start in the
     * playback layout.
     */
    private fun showVideo(video: File?) {
        recordedFile = video

        // Give the video view the size of the camera preview
        textureView?.let {
            val videoView = videoCapturePart.binding.videoView
            val width = it.width
            val height = it.height
            // require throws IllegalArgumentException on a negative size.
            require(width >= 0 && height >= 0) { "Size cannot be negative." }
            videoView.ratioWidth = width
            videoView.ratioHeight = height
            videoView.requestLayout()
        }

        videoCapturePart.binding.videoPreviewLayout.visibility = View.VISIBLE
        videoCapturePart.binding.cameraPreviewLayout.visibility = View.GONE
        videoCapturePart.binding.permissionLayout.visibility = View.GONE
        videoCapturePart.binding.videoView.apply {
            this.setVideoPath(
                video?.path
            )
            this.seekTo(0)
            this.start()
        }
    }

    /**
     * Ends a take: the recorder stops, the preview session returns, the timer is cancelled and the
     * chronometer shows the limit again. The temp file is taken out of pendingOutputFile before
     * showVideo, so the teardown paths that delete pendingOutputFile leave the take alone.
     */
    private fun resetRecording() {
        isRecording = false
        // Runs before the pending file is read, since a failed stop clears it.
        stopMediaRecorder()

        startPreview()

        val previewFile = pendingOutputFile
        pendingOutputFile = null
        maxDurationTimer?.cancel()
        updateChronometer(maxDurationMillis)

        // Without a context the state is still reset, but the button and chronometer keep their
        // recording look and nothing is shown.
        val ctx = context ?: return

        videoCapturePart.binding.recordButton.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_camera_shutter,
                ctx.theme
            )
        )
        videoCapturePart.chronometerTv.setTextColor(ContextCompat.getColor(ctx, R.color.white))

        // A recording whose stop failed left no file; the camera preview stays for a retake.
        if (previewFile != null) activity?.runOnUiThread { showVideo(previewFile) }
    }

    /**
     * Example: 90,500 ms gives minutes 1 and seconds (90,500 % 60,000) / 1,000 = 30, shown as
     * 01:30; null clears the text.
     */
    private fun updateChronometer(duration: Long?) {
        if (duration == null) {
            videoCapturePart.chronometerTv.text = ""
        } else {
            val minutes = (duration / ONE_MINUTE_IN_MILLIS).toInt()
            val seconds = ((duration % ONE_MINUTE_IN_MILLIS) / ONE_SECOND_IN_MILLIS).toInt()
            videoCapturePart.chronometerTv.text = convert(minutes, seconds)
        }
    }

    /**
     * Only the minute and second set on the Calendar matter, because the pattern prints just
     * mm:ss.
     */
    @Suppress("SameParameterValue")
    private fun convert(minutes: Int, seconds: Int): String? = SimpleDateFormat(
        "mm:ss",
        Locale.getDefault(Locale.Category.DISPLAY)
    ).format(Calendar.getInstance(Locale.getDefault(Locale.Category.DISPLAY)).also {
        it.set(0, 0, 0, 0, minutes, seconds)
    }.time)

    /**
     * Starts at once, without prompting, when the texture is ready; otherwise the listener starts
     * later with prompting. With no texture view nothing happens.
     */
    private fun initCamera() {
        // Start right away if the texture is ready, otherwise wait for it
        if (textureView != null && textureView!!.isAvailable) {
            checkPermissionsAndStart(promptForPermission = false)
        } else {
            textureView?.surfaceTextureListener = surfaceTextureListener
        }
    }

    /**
     * Shows the permanent-denial message, with false as showState's second argument.
     */
    private fun showPermissionDeniedPermanently() {
        videoCapturePart.showState(
            resources.getString(R.string.permission_denied_permanently),
            false
        )
    }

    /*
     * What the record, retake, permission and continue buttons (ContinueAction, StartRecordingAction,
     * ResetVideoPreviewAction, StartCaptureAction) and the time limit (RecordingCountDownTimer) call.
     */

    /** Starts recording into a new file. */
    fun showRecordingViews() = startRecording()

    /** Ends the recording and shows it. */
    fun stopRecording() = resetRecording()

    /** After a recording was discarded: the chronometer shows the limit again and the camera restarts. */
    fun resetCapture() {
        updateChronometer(maxDurationMillis)
        initCamera()
    }

    /** Starts the camera, asking for the permissions it lacks when promptForPermission is true. */
    fun startCapture(promptForPermission: Boolean) {
        // With the texture ready, permissions are checked using the caller's flag; otherwise
        // initCamera installs the listener, which prompts once the texture appears.
        if (textureView?.isAvailable == true) checkPermissionsAndStart(promptForPermission) else initCamera()
    }

    /**
     * Timer tick target: shows the remaining milliseconds as mm:ss.
     */
    fun showRemainingTime(millisRemaining: Long) = updateChronometer(millisRemaining)

    /** Goes on to the next step, as the footer's continue button does. */
    fun goNext() = footer.onContinue()

    /**
     * recordedFile is set only by showVideo, from a finished take or a replayed answer.
     */
    override fun isValidInput(): Boolean {
        return recordedFile != null
    }

    /*
     * Denotes various actions that should be applied to video capture view when certain UI controls are used.
     */

    class ContinueAction(
        private val videoCaptureFragment: VideoCaptureFragment,
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            videoCaptureFragment.goNext()
        }
    }

    class ResetVideoPreviewAction(
        private val videoCaptureFragment: VideoCaptureFragment,
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            // Without a time limit, a shown recording is discarded and the camera restarted.
            // Otherwise resetRecording runs; with no recorder running, that only restarts the
            // preview.
            if (videoCaptureFragment.maxDurationMillis == null && videoCaptureFragment.recordedFile != null) {
                videoCaptureFragment.recordedFile = null
                videoCaptureFragment.initCamera()
            } else {
                videoCaptureFragment.resetRecording()
            }
        }
    }

    class StartRecordingAction(
        private val videoCaptureFragment: VideoCaptureFragment,
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            // A second tap while recording stops the take and shows it.
            if (videoCaptureFragment.isRecording) {
                videoCaptureFragment.resetRecording()
            } else {
                videoCaptureFragment.isRecording = true
                videoCaptureFragment.startRecording()

                // The countdown starts only when there is a limit.
                videoCaptureFragment.maxDurationMillis?.let {
                    videoCaptureFragment.setAndStartTimer(it)
                }

                view?.let {
                    // Inside run, this is the Context, so resources and theme come from it. The as
                    // cast throws if the clicked view is not a FloatingActionButton, and
                    // afterwards lets it be used as one.
                    videoCaptureFragment.context?.run {
                        (it as FloatingActionButton)
                        it.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.ic_camera_delete_retake,
                                theme
                            )
                        )

                        videoCaptureFragment.videoCapturePart.chronometerTv.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.red
                            )
                        )
                    }
                }
            }
        }
    }

    class StartCaptureAction(
        private val videoCaptureFragment: VideoCaptureFragment,
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            videoCaptureFragment.initCamera()
        }
    }

    /**
     * Each tick updates the chronometer with the milliseconds left. At the end the record button
     * is clicked programmatically, running its click handler as a tap would.
     */
    private fun setAndStartTimer(timeLimitMillis: Long) {
        val onTick: (Long) -> Unit = { millisUntilFinished ->
            updateChronometer(millisUntilFinished)
        }
        val onFinish: () -> Unit = {
            videoCapturePart.binding.recordButton.performClick()
        }
        maxDurationTimer = RecordingCountDownTimer(
            timeLimitMillis,
            onTick,
            onFinish,
        ).apply {
            this.start()
        }
    }

    private class SizeAreaComparator : Comparator<Size> {
        /**
         * Areas are computed as Long so that large sizes cannot overflow Int, and signum turns the
         * difference into -1, 0 or 1 for Collections.max.
         */
        override fun compare(lhs: Size, rhs: Size) = java.lang.Long.signum(
            lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height
        )
    }

    companion object {
        /**
         * Used only when audio is recorded, overriding the profile's audio values.
         */
        private const val AUDIO_BITRATE = 705_600
        private const val AUDIO_SAMPLERATE = 44_100

        /**
         * startRecording caps the longer preview side at the smaller of these two.
         */
        private const val MAXIMUM_PREVIEW_HEIGHT = 3_379
        private const val MAXIMUM_PREVIEW_WIDTH = 3_386

        /**
         * updateChronometer uses these to split milliseconds into minutes and seconds.
         */
        private const val ONE_MINUTE_IN_MILLIS = 60_000L
        private const val ONE_SECOND_IN_MILLIS = 1_000L
    }
}
