/*
 * A FrameLayout that inflates base_error_view and wraps its message TextView and retry Button in a
 * LinearTextButtonBinding. The message is coloured with the error colour. The retry button is only
 * made visible by setRetryFun, which also attaches its click action.
 */
package com.melvizo.privomex.ui.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewbinding.ViewBindings

import app.ui.binding.LinearTextButtonBinding

import ie.golfireland.getintogolf.R

import app.util.DateTimeUtils

class ErrorView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null
) : FrameLayout(context, attributes) {
    val view: LinearTextButtonBinding
        get() = binding

    private val binding: LinearTextButtonBinding
    
    init {
        // The view is inflated against this parent but attached by the explicit addView below.
        val baseView = LayoutInflater.from(context).inflate(R.layout.base_error_view, this, false)
        addView(baseView)

        // Both child views are required; report the first one that is missing
        val message = ViewBindings.findChildViewById<TextView>(baseView, R.id.baseErrorMessage)
        // The button lookup is skipped when the message is missing, so the exception names the
        // message's ID.
        val button = if (message != null) ViewBindings.findChildViewById<Button>(baseView, R.id.retryButton) else null
        if (message == null || button == null) {
            val missingId = if (message == null) R.id.baseErrorMessage else R.id.retryButton
            val resourceName = baseView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // The root of base_error_view must be a LinearLayout, or this cast throws.
        binding = LinearTextButtonBinding(
            baseView as LinearLayout,
            message,
            button
        )
        
        errorMessage.text = binding.title.text
        errorMessage.setTextColor(DateTimeUtils.getErrorColor(context))
    }

    val errorMessage: TextView
        get() = binding.title

    val retryButton: Button
        get() = binding.actionButton

    /**
     * Each call replaces the previous click listener; nothing shown here hides the button again.
     */
    fun setRetryFun(function: () -> Unit) {
        retryButton.visibility = View.VISIBLE
        retryButton.setOnClickListener { function() }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
