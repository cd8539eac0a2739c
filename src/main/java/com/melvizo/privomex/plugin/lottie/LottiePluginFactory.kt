/*
 * Exposes a workflow plugin module holding one LottiePlugin and reports its package identifier and
 * version string.
 */
package com.melvizo.privomex.plugin.lottie

import com.melvizo.privomex.model.plugin.PluginInformation
import plugin.WorkflowPluginModule

class LottiePluginFactory: WorkflowPluginModule(listOf(LottiePlugin())) {
    override fun getInformation(): PluginInformation {
        return PluginInformation("com.melvizo.privomex.plugin.lottie", "0.2.33")
    }
}
