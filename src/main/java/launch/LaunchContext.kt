package launch

import android.app.Application
import plugin.WorkflowPluginModule

/** What the launch event carries: the application and its plug-in modules. */
class LaunchContext(val application: Application, val plugins: List<WorkflowPluginModule>)
