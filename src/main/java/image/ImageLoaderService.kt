package image

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Loads images of the steps (by URL or local file path) into image views.
 */
interface ImageLoaderService {
    /**
     * Shows [placeholder] until the image is loaded into [imageView]; [listener] runs once it is.
     */
    fun loadImage(url: String, imageView: ImageView, placeholder: Drawable? = null, listener: (() -> Unit)? = null)
}
