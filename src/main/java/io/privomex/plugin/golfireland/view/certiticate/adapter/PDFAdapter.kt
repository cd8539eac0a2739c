package io.privomex.plugin.golfireland.view.certiticate.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * One item per page of the PDF, each rendered at [pageWidth] when it is bound.
 */
class PDFAdapter(private val renderer: PdfRenderer?) : RecyclerView.Adapter<PDFAdapter.PageViewHolder>() {

    /**
     * Width the pages are rendered at; a change renders them again.
     */
    var pageWidth: Int = 0
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = renderer?.pageCount ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageViewHolder(
        ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adjustViewBounds = true
        }
    )

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val renderer = renderer ?: return
        // A width of 0 (not laid out yet) renders nothing; the page comes once the width is set.
        if (pageWidth <= 0) return
        holder.imageView.setImageBitmap(renderer.openPage(position).renderAndClose(pageWidth))
    }

    class PageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}

/**
 * Renders the page on white at the given width, keeping its aspect ratio, and closes it.
 */
fun PdfRenderer.Page.renderAndClose(width: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(width, width * height / this.width, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(Color.WHITE)
    render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
    close()
    return bitmap
}
