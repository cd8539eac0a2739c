package startup

import app.task.TaskRunner

/** Keeps the services that handle the launch event. */
class StartupTaskRegistry {
    var tasks: List<TaskRunner> = emptyList()

    companion object {
        /** The registry of the running app. */
        @JvmStatic
        val instance: StartupTaskRegistry? = StartupTaskRegistry()
    }
}
