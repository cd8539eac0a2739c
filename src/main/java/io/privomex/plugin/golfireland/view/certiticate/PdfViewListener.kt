/*
 * Callbacks reporting a shown PDF or an error message.
 */
package io.privomex.plugin.golfireland.view.certiticate

internal interface PdfViewListener {
    fun onPdfSuccess()
    fun onPdfError(message: String)
}
