package app.workflow

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.email.SendEmailTask
import app.util.AppUtils
import ie.golfireland.getintogolf.R
import kotlinx.coroutines.runBlocking
import app.task.Task
import java.util.concurrent.Callable

/**
 * mode 0 shows an email-app chooser; any other mode runs a Task through an
 * InterceptedNetworkService.
 */
internal class EmailChooserTask(
    private val owner: Any,
    private val argument: Any,
    private val mode: Int
) : Callable<Unit> {
    /**
     * owner and argument must match the mode or the casts throw ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun call() = when (mode) {
        0 -> with(argument as SendEmailTask) {

            val activity: Activity = activity
            val baseIntent = with(AppUtils) { activity.sendEmail(recipients, subject, files, text) }
            val mailtoIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))

            // Get apps that can send email
            val baseIntentActivities = activity.packageManager.queryIntentActivities(baseIntent, 0)
            // Intersecting with mailto handlers keeps only email apps that can also take the full
            // message.
            val mailtoIntentActivities = activity.packageManager.queryIntentActivities(mailtoIntent, 0)

            // Find common apps in the intersection
            val commonApps = baseIntentActivities.filter { baseApp ->
                mailtoIntentActivities.any { mailtoApp ->
                    baseApp.activityInfo.packageName == mailtoApp.activityInfo.packageName
                }
            }

            // Create email items for each common application
            val emailItems: MutableList<Intent> = mutableListOf()
            commonApps.forEach { app ->
                with(AppUtils) { activity.sendEmail(recipients, subject, files, text) }.apply {
                    setPackage(app.activityInfo.packageName)
                    emailItems.add(this)
                }
            }

            // Create a custom title for the dialog
            val title = activity.getString(R.string.choose_email_app)

            // Falls back to the full email intent if no app is in both lists; with three apps one
            // becomes the main intent and two go into EXTRA_INITIAL_INTENTS.
            val mainIntent = emailItems.removeFirstOrNull() ?: baseIntent
            val chooser = Intent.createChooser(mainIntent, title)

            // Explicitly provide the Intents to populate the activity selection list
            chooser.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                emailItems.toTypedArray()
            )
            // Display the list view on chooser
            activity.startActivity(chooser)
        }

        else -> runBlocking {
            (owner as InterceptedNetworkService).performNoResponse(argument as Task)
        }
    }

}
