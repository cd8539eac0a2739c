/*
 * Android view helpers. One turns a MaterialButton into a loading indicator: it blanks the text,
 * blocks clicks and shows an animated progress drawable as the icon, then undoes this when loading
 * ends. The other hides the soft keyboard for the window that holds a given view.
 */
package com.melvizo.privomex.plugin.app_auth

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.button.MaterialButton
import app.util.DateTimeUtils

fun MaterialButton.setButtonLoading(loading: Boolean?, buttonText: String? = null) {
    val loader: CircularProgressDrawable?
    when {
        // Loading shows only when the flag is exactly true, so null and false both restore the
        // button.
        loading == true -> {
            // The old text is not kept, so the caller must pass buttonText later to get a label
            // back.
            text = ""
            isClickable = false
            loader = CircularProgressDrawable(context).apply {
                gravity = Gravity.CENTER
                setStyle(CircularProgressDrawable.DEFAULT)
                // Applies the progress color to the ring and resets its color index
                setColorSchemeColors(DateTimeUtils.primaryColor(context))
                start()
            }
        }

        else -> {
            loader = null
            // A null buttonText leaves the current text as it is, which after loading is the empty
            // string.
            if (buttonText != null) {
                text = buttonText
            }
            isClickable = true
        }
    }

    icon = loader
    // Each frame invalidation is forwarded to the button so the spinning drawable is redrawn, and
    // scheduling calls are ignored. When loader is null, the safe call skips this.
    icon?.callback = object : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            invalidate()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            // No-op
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            // No-op
        }
    }
}

fun Context.hideKeyboard(view: View) {
    val im: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The window token picks the window whose input is hidden, and flag 0 adds no extra
    // conditions.
    im.hideSoftInputFromWindow(view.windowToken, 0)
}
