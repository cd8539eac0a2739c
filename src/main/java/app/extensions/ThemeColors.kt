package app.extensions

import android.content.Context
import app.util.DateTimeUtils

/**
 * Colour of the icons in the toolbar: the theme's accent, as for the navigation items.
 */
fun Context.iconTintColor(): Int = DateTimeUtils.getThemeAccent(this)

/**
 * Colour of the loading spinners: the theme's accent.
 */
fun Context.spinnerTintColor(): Int = DateTimeUtils.getThemeAccent(this)
