package colors

import android.content.res.ColorStateList

/**
 * A tint list of this one colour.
 */
fun Int.toTintList(): ColorStateList = ColorStateList.valueOf(this)
