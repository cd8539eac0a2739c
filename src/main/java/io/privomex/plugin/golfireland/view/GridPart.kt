/*
 * A full-size FrameLayout that inflates the grid_step layout and adds its root as the only child.
 * It exposes that layout's binding as view so callers can set the list adapter.
 */
package io.privomex.plugin.golfireland.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import io.privomex.plugin.golfireland.R
import io.privomex.plugin.golfireland.databinding.GridStepBinding

class GridPart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleRes) {

    private val binding =
        GridStepBinding.bind(View.inflate(context, R.layout.grid_step, null))

    val view: GridStepBinding
        get() = binding

    init {
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(binding.root)
    }

}
