/*
 * Shows one image full screen from a URL given in the intent, with an optional placeholder file
 * shown while it loads. onCreate takes its services from the global component before calling
 * super, then inflates the layout and starts the load. onDestroy deletes the placeholder file, so
 * each placeholder is used only once.
 */
package com.melvizo.privomex.ui.image

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.ImageView
import base.BaseActivity
import app.ui.binding.SearchListBinding
import files.FileHandler
import image.ImageLoader
import app.workflow.AppGlobals

class FullScreenImageActivity : BaseActivity() {

    lateinit var imageLoader: ImageLoader
    lateinit var fileHandler: FileHandler
    lateinit var binding: SearchListBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        // With no component, the lateinit fields stay unset and their first use below throws.
        AppGlobals.component?.let { injector ->
            serviceContainer = injector.serviceContainer.get()
            logger = injector.logger.get()
            imageLoader = ImageLoader()
            fileHandler = injector.fileHandler.get()
        }

        super.onCreate(savedInstanceState)

        binding = SearchListBinding.inflateImage(layoutInflater)
        setContentView(binding.root)

        val url = intent?.getStringExtra(IMAGE_URL)
        val placeholderUrl = intent?.getStringExtra(IMAGE_PLACEHOLDER_URL)

        // A missing URL extra ends creation with IllegalStateException before any file is opened.
        check(url != null) { "Image URL needs to be provided" }

        // use closes the stream once the drawable is decoded; with no placeholder extra, null is
        // passed as the placeholder.
        val placeholder = placeholderUrl?.let { fileHandler.openInputStream(it).use { stream -> BitmapDrawable(resources, stream) } }

        imageLoader.load(url, binding.searchView as ImageView, placeholder)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The extra is read again from the intent because it is not kept in a field.
        val placeholderUrl = intent?.getStringExtra(IMAGE_PLACEHOLDER_URL)

        if (placeholderUrl != null) {
            fileHandler.getFile(placeholderUrl).delete()
        }
    }

    companion object {

        const val IMAGE_URL = "com.melvizo.privomex.ui.image.FullScreenImageActivity.url"

        const val IMAGE_PLACEHOLDER_URL = "com.melvizo.privomex.ui.image.FullScreenImageActivity.placeholder"
    }
}
