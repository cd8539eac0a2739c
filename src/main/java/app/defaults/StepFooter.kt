package app.defaults

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.view.inputmethod.InputMethodManager
import com.google.android.material.button.MaterialButton
import ie.golfireland.getintogolf.R

/**
 * Bottom bar of a step screen with the continue button. The button hides the keyboard and runs
 * the action given through setOnContinue.
 */
class StepFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val continueButton = MaterialButton(context).apply {
        id = R.id.continueButton
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END)
    }

    private var continueAction: () -> Unit = {}

    private var canContinueListener: CanContinueListener? = null

    /** The action of the continue button; steps also run it themselves to go on. */
    val onContinue: () -> Unit
        get() = continueAction

    /** The action the button's click runs. */
    val onButtonClick: () -> Unit
        get() = continueAction

    init {
        val padding = resources.getDimensionPixelSize(R.dimen.step_text_padding)
        setPadding(padding, padding / 2, padding, padding / 2)
        continueButton.setOnClickListener {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(windowToken, 0)
            onButtonClick.invoke()
        }
        addView(continueButton)
    }

    fun setOnContinue(action: () -> Unit) {
        continueAction = action
    }

    var showContinue: Boolean
        get() = continueButton.visibility == View.VISIBLE
        set(value) {
            continueButton.visibility = if (value) View.VISIBLE else View.GONE
        }

    /** Gravity of the button inside the footer. */
    var buttonsGravity: Int
        get() = (continueButton.layoutParams as LayoutParams).gravity
        set(value) {
            continueButton.layoutParams = (continueButton.layoutParams as LayoutParams).apply { gravity = value }
        }

    /**
     * Dims the button while the step's input is not valid; it stays clickable, so a click can
     * still tell the user what is missing.
     */
    fun setCanContinue(canContinue: Boolean) {
        continueButton.alpha = if (canContinue) 1f else DISABLED_ALPHA
        canContinueListener?.onCanContinueChanged(canContinue)
    }

    fun setContinueButtonText(text: String?) {
        continueButton.text = text
    }

    fun setCanContinueListener(listener: CanContinueListener) {
        canContinueListener = listener
    }

    private companion object {
        const val DISABLED_ALPHA = 0.5f
    }
}
