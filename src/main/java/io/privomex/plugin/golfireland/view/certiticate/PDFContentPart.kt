/*
 * Lays out a vertical RecyclerView whose PDFAdapter draws pages from the given renderer, so the
 * renderer must stay open while this part is shown. The adapter starts with initialWidth, which
 * may be 0, and switches to the list's measured width after its first layout.
 */
package io.privomex.plugin.golfireland.view.certiticate

import android.content.Context
import android.graphics.pdf.PdfRenderer
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.LinearLayoutManager
import io.privomex.plugin.golfireland.databinding.PdfContentPageBinding
import io.privomex.plugin.golfireland.view.certiticate.adapter.PDFAdapter

class PDFContentPart @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleRes: Int = 0,
  initialWidth: Int = 0,
  renderer: PdfRenderer? = null,
) : LinearLayoutCompat(context, attrs, defStyleRes), InflatedViewBindingHolder<PdfContentPageBinding> {

  override val view = PdfContentPageBinding.inflate(context.layoutInflater, this, true)

  private val adapter = PDFAdapter(renderer)

  init {
    with(view.recyclerView) {
      adapter = this@PDFContentPart.adapter.apply {
        pageWidth = initialWidth
      }

      // Replaces a possibly zero initial width with the real one.
      doOnLayout {
        this@PDFContentPart.adapter.pageWidth = it.measuredWidth
      }
    }

    view.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
  }

}
