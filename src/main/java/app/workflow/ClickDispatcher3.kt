/*
 * Routes one shared View.OnClickListener to one of five handlers, chosen by the integer kind fixed
 * at construction. The target is cast to the type that kind expects, so a mismatched target and
 * kind throw ClassCastException on the first click. Kinds 0, 2, 3 and 4 pass the target and the
 * clicked view to a handler on the target's class. Kind 1 closes the soft keyboard and then runs
 * the footer's callback.
 */
package app.workflow

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.melvizo.privomex.NetworkListFragment
import com.melvizo.privomex.PdfOverlayFragment
import com.melvizo.privomex.plugin.camera.DocumentCaptureStep2
import com.melvizo.privomex.plugin.forms.view.items.date.DateItemPart
import app.defaults.StepFooter

class ClickDispatcher3(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> PdfOverlayFragment.onOverlayClick(target as PdfOverlayFragment, v)
            1 -> {
                val footer = target as StepFooter
                // hide the keyboard before running the footer action
                val inputMethodManager =
                    footer.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(footer.windowToken, 0)
                footer.onButtonClick.invoke()
            }
            2 -> NetworkListFragment.onSortResetClicked(target as NetworkListFragment, v)
            3 -> DocumentCaptureStep2.onCaptureClick(target as DocumentCaptureStep2, v)
            4 -> DateItemPart.onDateClick(target as DateItemPart, v)
            // Other kinds were Material's own clear-text icon click, which TextInputLayout wires
            // itself, so they do nothing here.
        }
    }
}
