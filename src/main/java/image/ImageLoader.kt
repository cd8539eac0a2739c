/*
 * Loads remote images and in-memory bitmaps into image views through Glide, bound to the view's
 * lifecycle; the URL load adds a placeholder and a callback that fires when the image is ready.
 */
package image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * The image loader of the app, on Glide.
 */
class ImageLoader : ImageLoaderService {

    override fun loadImage(url: String, imageView: ImageView, placeholder: Drawable?, listener: (() -> Unit)?) {
        Glide.with(imageView)
            .load(url)
            .placeholder(placeholder)
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide go on with its own failure handling; the listener is
                // not called on failure.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false

                override fun onResourceReady(
                    resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    // Runs before Glide sets the image, since returning false then lets Glide put
                    // it into the view.
                    listener?.invoke()
                    return false
                }
            })
            .into(imageView)
    }

    /**
     * Same as loadImage with no listener.
     */
    fun load(url: String, imageView: ImageView, placeholder: Drawable?) = loadImage(url, imageView, placeholder)

    /** Shows a bitmap the app holds, such as a captured photo. */
    fun loadImage(bitmap: Bitmap, imageView: ImageView) {
        Glide.with(imageView).load(bitmap).into(imageView)
    }

    fun loadBitmap(bitmap: Bitmap, imageView: ImageView) = loadImage(bitmap, imageView)
}
