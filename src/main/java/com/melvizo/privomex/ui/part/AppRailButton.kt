/*
 * A material button that gives itself a default label, centred text, a pressed-state animator and
 * margins as soon as it is constructed. Callers may still change these after construction.
 */
package com.melvizo.privomex.ui.part

import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import ie.golfireland.getintogolf.R

class AppRailButton(
    context: Context,
    attrs: AttributeSet?
) : MaterialButton(context, attrs) {

    init {

        text = context.resources.getString(R.string.action_next)

        gravity = Gravity.CENTER

        stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.drawable.app_rail_button_selector)

        context.resources.run {
            // The horizontal margin takes the step_vertical_padding dimension and the vertical
            // margin takes button_padding_vertical.
            val marginHorizontal = getDimensionPixelOffset(R.dimen.step_vertical_padding)
            val marginVertical = getDimensionPixelOffset(R.dimen.button_padding_vertical)

            // Any existing width and height are kept. If there are no params yet, both fall back
            // to WRAP_CONTENT. Params that a parent sets later replace these margins.
            layoutParams = ViewGroup.MarginLayoutParams(
                layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            ).also { params ->
                params.marginStart = marginHorizontal
                params.marginEnd = marginHorizontal
                params.topMargin = marginVertical
                params.bottomMargin = marginVertical
            }
        }
    }
}
