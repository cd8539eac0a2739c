package utils

import android.content.Context
import androidx.annotation.AttrRes
import app.util.DateTimeUtils

/**
 * Pixels of [dp] density-independent pixels.
 */
fun Context.dimension(dp: Int): Float = DateTimeUtils.dpToPx(this, dp)

/**
 * The theme's primary text colour.
 */
fun Context.textColor(): Int = DateTimeUtils.getDefaultTextColor(this)

/**
 * The colour the theme gives [attrRes].
 */
fun Context.resolveColorAttr(@AttrRes attrRes: Int): Int = DateTimeUtils.getThemeColor(this, attrRes)

/**
 * The drawable of a material icon name, or null when the app has none by that name.
 */
fun Context.iconResourceId(name: String): Int? = DateTimeUtils.getIconResource(this, name).takeIf { it != 0 }
