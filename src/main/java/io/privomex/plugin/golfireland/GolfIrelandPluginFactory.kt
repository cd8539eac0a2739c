/*
 * Plugs this module into the workflow plugin system: the base module gets two deserialize steps,
 * getInformation reports the package identifier and a version, and buildServices ignores its file
 * handler and preferences and returns an empty task-runner list.
 */
package io.privomex.plugin.golfireland

import com.melvizo.privomex.model.plugin.PluginInformation
import files.FileHandler
import io.privomex.plugin.golfireland.step.RestGridDeserializeStep
import io.privomex.plugin.golfireland.view.certiticate.CertificateViewerDeserializeStep
import plugin.WorkflowPluginModule
import app.task.TaskRunner
import app.auth.AuthPreferences

class GolfIrelandPluginFactory : WorkflowPluginModule(
    listOf(
        RestGridDeserializeStep(),
        CertificateViewerDeserializeStep()
    )
) {

    override fun getInformation(): PluginInformation =
        PluginInformation("io.privomex.plugin.golfireland", "2.2.0")

    override fun buildServices(fileHandler: FileHandler, privoMexPreferences: AuthPreferences) = listOf<TaskRunner>()
}
