/*
 * A HintTextView whose text is drawn in the error colour and whose error icons are tinted with the
 * tint colour. A null or empty error clears both the error text and the icon. The one-argument
 * setError supplies ic_error and routes through the two-argument version, so that icon gets the
 * same tinting.
 */
package com.melvizo.privomex.ui.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat


import ie.golfireland.getintogolf.R

import android.content.res.ColorStateList

import app.util.DateTimeUtils

open class ThemedErrorMaterialTextView(
    context: Context,
    attr: AttributeSet?,
    defStyleAttr: Int
) : HintTextView(context, attr, defStyleAttr) {

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    init {
        setTextColor(DateTimeUtils.getErrorColor(context))
    }

    /**
     * Final, so subclasses cannot bypass the tinting and bounds setup.
     */
    final override fun setError(error: CharSequence?, errorDrawable: Drawable?) {
        if (error.isNullOrEmpty()) {
            super.setError(null, null)
        } else {
            // A null drawable stays null, and the error is shown with no icon from this method.
            val finalDrawable = errorDrawable?.apply {
                DrawableCompat.setTintList(
                    this,
                    ColorStateList.valueOf(DateTimeUtils.getTintColor(context))
                )

                // TextView.setError with a drawable requires the drawable's bounds to be set
                // already; here they are its intrinsic size.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }

            super.setError(error, finalDrawable)
        }
    }

    override fun setError(error: CharSequence?) {
        if (error.isNullOrEmpty()) {
            super.setError(null, null)
        } else {
            val errorImage = ResourcesCompat.getDrawable(resources, R.drawable.ic_error, context.theme)
            setError(error, errorImage)
        }
    }
}
