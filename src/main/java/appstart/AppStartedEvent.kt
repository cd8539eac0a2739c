package appstart

import android.app.Application
import app.task.Task

/** Sent once to the services when App.onCreate has set everything up. */
class AppStartedEvent(val application: Application) : Task
