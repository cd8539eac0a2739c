/*
 * Plays one audio Uri in a started service and drives it through a MediaSession: play, pause and
 * stop arrive as intent actions and are forwarded as transport controls to the session's callback.
 * Only the first intent sets up the title, Uri, player, session and controller. The companion
 * builds those intents, wraps them as notification actions and posts the media notification under
 * the service's random id, which onDestroy cancels before releasing the player and session.
 */
package com.melvizo.privomex.domain.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import ie.golfireland.getintogolf.R
import app.task.MediaSessionCallback
import app.task.PreparedStartListener

class MediaPlayerService:Service() {

    private var mediaSessionManager:MediaSessionManager?=null
    private var mediaSession:MediaSession?=null
    private var mediaController:MediaController?=null
    /**
     * Exposed as plain JVM fields; a value already set here wins over the matching intent extra in
     * onStartCommand.
     */
    @JvmField var mediaPlayer:MediaPlayer?=null
    @JvmField var mediaUri:Uri?=null
    @JvmField var notificationTitle: String? = null
    /**
     * Chosen once per instance from 1 to 1000; showNotification posts under it and onDestroy
     * cancels the same id.
     */
    private val notificationId = (1..1000).random()

    override fun onBind(intent: Intent?): IBinder? =null

    override fun onDestroy() {
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        mediaSession?.release()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags:Int, startId:Int):Int {
        if(intent!= null) {
            // mediaSessionManager serves as the set-up flag: only the first intent builds the
            // player and session, and extras on later intents are ignored.
            if (mediaSessionManager == null) {
                if( notificationTitle == null) {
                    notificationTitle = intent.getStringExtra(NOTIFICATION_TITLE)
                }
                if( mediaUri == null) {
                    mediaUri = intent.getParcelableExtra<Uri>(URI)
                }
                if(mediaPlayer == null) {
                    // MediaPlayer.create returns null if the Uri cannot be opened, which leaves
                    // mediaPlayer null and the calls on it skipped.
                    mediaPlayer = MediaPlayer.create(this, mediaUri)
                }
                mediaPlayer?.setOnPreparedListener(PreparedStartListener.INSTANCE)
                mediaSessionManager = getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
                mediaSession = MediaSession(this, "user_session")
                // The controller is tied to this service's own session token, so the transport
                // controls below reach the MediaSessionCallback set on the next line.
                mediaController = MediaController(applicationContext, mediaSession!!.sessionToken)
                mediaSession?.setCallback(MediaSessionCallback(this))
            }

            if(intent.action!=null) {
                
                
                // Actions are matched by substring in the order play, pause, stop; for example
                // "action_pause" reaches pause(), and any other action does nothing.
                when {
                    intent.action.toString().contains(ACTION_PLAY) -> mediaController!!.transportControls.play()
                    intent.action.toString().contains(ACTION_PAUSE) -> mediaController!!.transportControls.pause()
                    intent.action.toString().contains(ACTION_STOP) -> mediaController!!.transportControls.stop()
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private const val ACTION_PLAY = "action_play"
        private const val ACTION_PAUSE = "action_pause"
        private const val ACTION_STOP = "action_stop"
        const val NONE = 0
        private const val NOTIFICATION_ID = "notification_id"
        private const val URI = "uri"
        private const val NOTIFICATION_TITLE = "notification_title"

        @JvmStatic
        fun createIntent(context: Context,uri: Uri?, notificationTitle: String?, action: String?): Intent {
            return Intent(context, MediaPlayerService::class.java).also {
                it.action = action
                it.putExtra(URI, uri)
                it.putExtra(NOTIFICATION_TITLE, notificationTitle)
            }
        }

        @JvmStatic
        fun buildNotification(context: Context, uri: Uri?, notificationTitle: String?, playPauseIcon: Int, title: String?, action: String?): NotificationCompat.Action {
            val pendingIntent = PendingIntent.getService(
                context,
                1, createIntent(context, uri, notificationTitle, action),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            )

            val playPauseAction = NotificationCompat.Action(playPauseIcon, title, pendingIntent)
            return playPauseAction
        }

        @JvmStatic
        fun showNotification(mediaPlayerInstance: MediaPlayerService, playPauseAction: NotificationCompat.Action) {
            val style = MediaStyle().setShowActionsInCompactView(NONE)

            val intentStop = Intent(mediaPlayerInstance.applicationContext, MediaPlayerService::class.java)
            intentStop.action = ACTION_STOP
            val pendingIntentStop = PendingIntent.getService(mediaPlayerInstance.applicationContext, 1, intentStop, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)

            val builder = NotificationCompat.Builder(mediaPlayerInstance.applicationContext, NOTIFICATION_ID)
            // The launcher icon is looked up by name at run time; the play drawable is used only
            // when the lookup throws.
            val id: Int = try {
                mediaPlayerInstance.resources.getIdentifier("ic_launcher", "mipmap", mediaPlayerInstance.packageName)
            } catch (e: Exception) {
                R.drawable.ic_play_arrow
            }
            builder.setSmallIcon(id)
            builder.setDeleteIntent(pendingIntentStop)
            builder.setContentTitle(mediaPlayerInstance.notificationTitle)
            builder.setOnlyAlertOnce(true)
            builder.setShowWhen(false)
            builder.setPriority(Notification.PRIORITY_LOW)

            builder.addAction(playPauseAction)
            builder.setStyle(style)

            val notificationManager = mediaPlayerInstance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channels exist from Android 8 and must be created before notifying there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(NotificationChannel(NOTIFICATION_ID, "notification_name", NotificationManager.IMPORTANCE_LOW))
            }
            notificationManager.notify(mediaPlayerInstance.notificationId, builder.build())
        }
    }
}
