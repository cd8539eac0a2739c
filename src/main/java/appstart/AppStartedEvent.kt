package appstart

import android.app.Application
import m4.Task

/** Sent once to the services when App.onCreate has set everything up. */
class AppStartedEvent(val application: Application) : Task
