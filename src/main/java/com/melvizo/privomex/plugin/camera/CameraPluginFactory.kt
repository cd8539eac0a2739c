/*
 * Bundles four plugin descriptors (QR code, video, document and image capture) into one
 * WorkflowPluginModule by handing them to its constructor as a list.
 */
package com.melvizo.privomex.plugin.camera

import com.melvizo.privomex.model.plugin.PluginInformation
import com.melvizo.privomex.plugin.camera.documentcapture.plugin.DocumentCapturePlugin
import com.melvizo.privomex.plugin.camera.imagecapture.plugin.ImageCapturePlugin
import com.melvizo.privomex.plugin.camera.qrcodecapture.plugin.QRCodeCapturePlugin
import com.melvizo.privomex.plugin.camera.videocapture.plugin.VideoCapturePlugin
import plugin.WorkflowPluginModule

/**
 * Factory for the camera plugins.
 */
class CameraPluginFactory : WorkflowPluginModule(
    listOf(
        QRCodeCapturePlugin(),
        VideoCapturePlugin(),
        DocumentCapturePlugin(),
        ImageCapturePlugin()
    )
) {
    /**
     * Reports the module's identifier, which matches this package name, together with its version
     * string.
     */
    override fun getInformation(): PluginInformation = 
        PluginInformation("com.melvizo.privomex.plugin.camera", "0.3.34")
}
