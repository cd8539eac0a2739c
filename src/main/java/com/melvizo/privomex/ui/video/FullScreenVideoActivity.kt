/*
 * Plays one video full screen and hands the playback position back to the caller. onCreate takes
 * its services from the global component, hides the status bar, and resolves the file path extra
 * through the media cache. It then attaches a media controller and the info and prepared
 * listeners, passing the start position along. Back press returns the current position as a
 * RESULT_OK result. onDestroy removes the resolved media from the cache. On orientation changes
 * the view's layout params are swapped.
 */
package com.melvizo.privomex.ui.video

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import base.BaseActivity
import app.ui.binding.VideoBinding
import files.FileHandler
import app.workflow.AppGlobals
import app.workflow.FullscreenController
import app.workflow.MediaCache
import playback.FullscreenToggleHandler
import playback.InfoListener
import playback.PreparedListener

class FullScreenVideoActivity : BaseActivity() {

    lateinit var binding: VideoBinding
    /**
     * containerWidth and videoWidth both start at 0 and are only compared in adjustLayoutParams,
     * so landscape layout changes nothing until they are set from outside this class.
     */
    var containerWidth = 0
    var videoWidth = 0
    /**
     * Empty until onCreate resolves the path. It is cleared after cache removal in onDestroy.
     */
    var resolvedPath = ""
    lateinit var fileHandler: FileHandler
    lateinit var mediaHelper: MediaCache


    override fun onCreate(savedInstanceState: Bundle?) {
        AppGlobals.component?.let { component ->
            serviceContainer = component.serviceContainer.get()
            logger = component.logger.get()
            fileHandler = component.fileHandler.get()
            mediaHelper = component.createPageCache()
        }

        super.onCreate(savedInstanceState)

        binding = VideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 30 and later hide the status bar through the insets controller. Older versions use
        // the FLAG_FULLSCREEN window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        
        val intent = intent

        val path = intent.getStringExtra("FullScreenVideoActivity_filePath")
            ?: throw IllegalStateException("File path is needed to create this Activity")

        // A missing extra gives defaultPosition, 0. This is the same key finishWithPosition
        // writes, so a caller can pass a returned position straight back in.
        val videoPosition = intent.getIntExtra("Display_videoPosition", defaultPosition)

        // The resolved path is used both for playback and for cache removal in onDestroy.
        resolvedPath = mediaHelper.resolveMediaPath(path)

        val videoView = binding.videoView

        val controller = FullscreenController(
            videoView.context,
            true,
            FullscreenToggleHandler(this)
        )

        videoView.apply {
            setVideoPath(resolvedPath)
            setMediaController(controller)
            // Anchoring to the video view places the controller relative to it.
            controller.setAnchorView(this)
            setOnInfoListener(InfoListener(this@FullScreenVideoActivity))
            setOnPreparedListener(PreparedListener(this@FullScreenVideoActivity, this, videoPosition))
        }
    }

    override fun onDestroy() {
        // Removal happens before super.onDestroy, while resolvedPath still holds the path.
        mediaHelper.removeCachedMedia(resolvedPath)
        resolvedPath = ""
        super.onDestroy()
    }


    companion object {

        const val defaultPosition = 0
    }

    override fun onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive the position.
        finishWithPosition()
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape and any other orientation value both go through adjustLayoutParams. Only
        // portrait resets the view to full width, wrapped height, vertically centred.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                adjustLayoutParams()
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.videoView.setLayoutParams(FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL
                ))
            }
            else -> {
                adjustLayoutParams()
            }
        }
    }

    fun adjustLayoutParams() {
        // Example: with videoWidth 1920 and containerWidth 1080, the view becomes wrap width, full
        // height, centred horizontally. When the widths are equal or the video is narrower, the
        // current params stay.
        if (videoWidth > containerWidth) {
            binding.videoView.setLayoutParams(FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_HORIZONTAL
            ))
        }
    }

    fun finishWithPosition() {
        val intent = Intent()
        // VideoView reports currentPosition in milliseconds, stored under the same key onCreate
        // reads.
        intent.putExtra("Display_videoPosition", this.binding.videoView.currentPosition)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
