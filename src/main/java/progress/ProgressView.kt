/*
 * Builds the body of a waiting dialog as one horizontal row, a platform spinner followed by the
 * message text, centred vertically, with one padding value from the step text padding dimension
 * used all round the row.
 */
package progress

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import ie.golfireland.getintogolf.R

/**
 * Content of a waiting dialog: a spinner and a message beside it.
 */
class ProgressView(context: Context, message: String) : LinearLayout(context) {
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = resources.getDimensionPixelSize(R.dimen.step_text_padding)
        setPadding(padding, padding, padding, padding)
        addView(ProgressBar(context))
        addView(TextView(context).apply {
            text = message
            // Only the left side is padded, which puts one padding of space between the spinner
            // and the message.
            setPadding(padding, 0, 0, 0)
        })
    }
}
