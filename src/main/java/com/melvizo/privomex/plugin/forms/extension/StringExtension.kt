/*
 * Turns bare clock times into full ISO 8601 timestamps, then parses them with Gson's ISO8601Utils.
 * Each timestamp carries today's date and the zone's current UTC offset. parseTime runs every
 * input through this padding first, while parseDate expects a string that is already complete.
 */
package com.melvizo.privomex.plugin.forms.extension

import com.google.gson.internal.bind.util.ISO8601Utils

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.regex.Pattern
import kotlin.math.abs

internal fun String.formatTimeForISO8601(timeZone: TimeZone = TimeZone.getDefault()): String {

  // Any character other than a colon, a digit or a plus sign sends the input back unchanged.
  val regexPattern = Pattern.compile("""[^:\d+]""")
  val hasRegex = regexPattern.matcher(this).find()
  if (hasRegex) return this

  val dateString = "${Date().getISODate()}T$this"

  return when {
    length > 8 -> {
      val s = dateString + ""
      s
    }
    // For "14:30" in a UTC+01:00 zone, the result is today's date plus "T14:30:00+01:00". A
    // two-character "14" gets ":00" twice. Lengths 1 and 3 throw.
    length > 5 -> dateString.appendUtcOffset(timeZone)
    length > 3 -> dateString.appendSeconds().appendUtcOffset(timeZone)
    length == 2 -> dateString.appendSeconds().appendSeconds().appendUtcOffset(timeZone)
    else -> throw Exception("Invalid time format")
  }
}

private fun String.appendSeconds(): String { return String.format("%s:00", this) }

private fun String.appendUtcOffset(timeZone: TimeZone): String {
  // The offset includes daylight saving for the current date. For -5400000, hours is -1 and
  // minutes is -30, giving "-01:30".
  val offset = timeZone.getOffset(Date().time)
  val hours = offset / 3_600_000
  val minutes = offset / 60_000 - 60 * hours
  // The sign is taken from the raw offset because abs drops it. For -1800000, hours is 0, so only
  // the offset can give "-00:30".
  val gtSign = if (offset >= 0) "+" else "-"
  val gmt = String.format("%s%02d:%02d", gtSign, abs(hours), abs(minutes))
  return String.format("%s%s", this, gmt)
}

/**
 * A new formatter is built on each call and uses the default time zone to choose the day.
 */
internal fun Date.getISODate() : String = SimpleDateFormat("yyyy-MM-dd").format(this)

internal fun String.parseDate(): Date = ISO8601Utils.parse(this, ParsePosition(0))


internal fun String.parseTime(timeZone: TimeZone = TimeZone.getDefault()): Date
  = ISO8601Utils.parse(this.formatTimeForISO8601(timeZone), ParsePosition(0))
