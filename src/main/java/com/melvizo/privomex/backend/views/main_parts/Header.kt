package com.melvizo.privomex.backend.views.main_parts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.TwoGroupBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/**
 * Wraps an inflated toolbar layout as an app bar and lets callers show or hide menu items by id.
 * The toolbar is fetched from the binding on each access, and canBack is derived from whether that
 * toolbar is visible rather than from a stored value.
 */
class Header @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppBarLayout(context, attrs, defStyleAttr) {
    private val binding: TwoGroupBinding
    internal val toolbar: MaterialToolbar
        get() = binding.toolbar

    init {
        binding = TwoGroupBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var onBack: () -> Unit = {}

    var canBack: Boolean
        get() = toolbar.visibility == View.VISIBLE
        set(value) {
            // Setting this has no effect.
        }

    var onCancel: () -> Unit = {}

    fun hideMenuItem(id: Int) {
        // An id with no matching item is ignored, so repeated calls leave the menu unchanged.
        toolbar.menu?.apply {
            findItem(id)?.isVisible = false
        }
    }

    fun showMenuItem(id: Int) {
        toolbar.menu?.apply {
            findItem(id)?.isVisible = true
        }
    }
}
