/*
 * Frame holding the inflated view button and a spinner tinted with the app's spinner colour.
 * showLoading hides the button and shows the spinner while a download runs, and the owning view
 * adds or replaces this part in its content.
 */
package io.privomex.plugin.golfireland.view.certiticate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.extensions.spinnerTintColor
import app.ui.binding.PdfButtonBinding
import util.toColorStateList
import io.privomex.plugin.golfireland.R

class PdfPart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleRes) {

    val view: PdfButtonBinding = PdfButtonBinding.bind(inflate(context, R.layout.pdf_step, this))

    init {
        view.progressBar.indeterminateTintList = context.spinnerTintColor().toColorStateList()
    }

    fun showLoading() {
        view.viewPdfButton.visibility = View.GONE
        view.progressBar.visibility = View.VISIBLE
    }
}
