/*
 * Zooms the page list by scaling the whole view: every touch first reaches a ScaleGestureDetector,
 * whose listener updates the scale, and ordinary scrolling runs only while no pinch is in
 * progress.
 */
package io.privomex.plugin.golfireland.view.certiticate

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.recyclerview.widget.RecyclerView

/**
 * The list of the PDF's pages; two fingers zoom it between its own size and four times that.
 */
class PinchRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // For example, 3.5 times a factor of 1.5 gives 5.25, which is held at 4, and 1 times
            // 0.8 stays at 1.
            val scale = (scaleX * detector.scaleFactor).coerceIn(1f, 4f)
            pivotX = detector.focusX
            pivotY = detector.focusY
            scaleX = scale
            scaleY = scale
            return true
        }
    })

    override fun onTouchEvent(e: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(e)
        return scaleDetector.isInProgress || super.onTouchEvent(e)
    }
}
