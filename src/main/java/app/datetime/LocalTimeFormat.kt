package app.datetime

import app.util.DateTimeUtils
import java.util.Date

/**
 * The time of day as the user reads it (DateTimeUtils.formatTime: the short time style of the
 * default locale, which DateFormat.SHORT parses back), the counterpart of
 * CommonUtilsKt.formatLocalDate.
 */
fun formatLocalTime(date: Date): String = DateTimeUtils.formatTime(date)
