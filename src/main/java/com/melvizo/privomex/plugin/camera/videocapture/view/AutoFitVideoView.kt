/*
 * Sizes the video view to the largest box that fits its measure specs while keeping the
 * width-to-height ratio held in two public fields.
 */
package com.melvizo.privomex.plugin.camera.videocapture.view

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

class AutoFitVideoView @JvmOverloads constructor(context: Context,
                                attrs: AttributeSet? = null,
                                defStyleAttr: Int = 0) : VideoView(context, attrs, defStyleAttr) {

  /**
   * The ratio applies only when both fields are nonzero. Assigning them does not trigger a new
   * layout by itself.
   */
  var ratioWidth = 0
  var ratioHeight = 0

  public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    val width = MeasureSpec.getSize(widthMeasureSpec)
    val height = MeasureSpec.getSize(heightMeasureSpec)

    if (ratioWidth == 0 || ratioHeight == 0) {
      setMeasuredDimension(width, height)
    } else {
      // With a 1080x1920 spec and a 16:9 ratio, 1080 < 1920*16/9 = 3413, so the height shrinks to
      // 1080*9/16 = 607. Integer division truncates the result.
      if (width < height * ratioWidth / ratioHeight) {
        setMeasuredDimension(width, width * ratioHeight / ratioWidth)
      } else {
        setMeasuredDimension(height * ratioWidth / ratioHeight, height)
      }
    }
  }
}
