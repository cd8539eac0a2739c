/*
 * Shows a fixed screen that reports an invalid license: a title and a message, both centred and
 * built with the shared text styles. The texts are created in code and added to the layout's
 * bottom container.
 */
package com.melvizo.privomex.ui.license

import app.ui.action.ActionButtonFactory
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.LinearPairBinding
import ie.golfireland.getintogolf.R
import app.workflow.AppGlobals
import app.ui.TextStyles
import ui.workflowstep.Alignment

class InvalidLicenseActivity : AppCompatActivity() {

    lateinit var viewFactory: ActionButtonFactory
    lateinit var binding: LinearPairBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        // viewFactory must be set before the texts below are built; with no component it stays
        // uninitialised and the first access throws.
        AppGlobals.component?.let { injector ->
            viewFactory = injector.session.get()
        }

        super.onCreate(savedInstanceState)

        // The content view is the binding's top view, while the texts go into its bottom
        // container.
        binding = LinearPairBinding.inflate(layoutInflater)
        setContentView(binding.top)

        val title: TextView = TextStyles.createTitleText(
            this,
            resources.getString(R.string.invalid_license_title),
            Alignment.CENTER,
            viewFactory,
        )

        val message: TextView = TextStyles.createInfoText(
            this,
            resources.getString(R.string.invalid_license_message),
            Alignment.CENTER,
            viewFactory,
        )

        // The title is added before the message, so it comes first in the container's child order.
        binding.bottom.addView(title)
        binding.bottom.addView(message)
    }

}
