package extensions

import android.content.Context
import androidx.annotation.AttrRes
import app.util.DateTimeUtils

/** The colour the theme gives the attribute. */
fun Context.getThemeColor(@AttrRes attr: Int): Int = DateTimeUtils.getThemeColor(this, attr)
