package views

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import app.ui.action.ActionButtonFactory
import app.util.CommonUtilsKt
import ui.workflowstep.Alignment

/**
 * The colour for enabled views, grey for disabled ones.
 */
fun colorStateList(color: Int): ColorStateList = CommonUtilsKt.createColorStateList(color)

/**
 * A text view of the app's style from [viewFactory], with the gravity of [alignment].
 */
fun View.createErrorTextView(viewFactory: ActionButtonFactory, alignment: Alignment): TextView =
    CommonUtilsKt.createErrorTextView(this, viewFactory, alignment)
