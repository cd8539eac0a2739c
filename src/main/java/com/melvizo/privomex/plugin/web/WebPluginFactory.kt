/*
 * Bundles WebPlugin and RestWebPlugin into one workflow plugin module and reports its package id
 * and version.
 */
package com.melvizo.privomex.plugin.web

import com.melvizo.privomex.model.plugin.PluginInformation
import plugin.WorkflowPluginModule

class WebPluginFactory: WorkflowPluginModule(listOf(
    WebPlugin(),
    RestWebPlugin()
)) {
    override fun getInformation(): PluginInformation =
        PluginInformation("com.melvizo.privomex.plugin.web", "0.3.3")
}
