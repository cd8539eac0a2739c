package launch

import android.app.Application
import app.task.Task

/** Sent once to the services at launch, before the first screen. */
class LaunchEvent(val application: Application, val launchContext: LaunchContext) : Task
