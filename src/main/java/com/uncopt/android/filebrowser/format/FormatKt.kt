/*
 * Gives public names to size, date and number formatting, each member forwarding its receiver and
 * arguments unchanged to a package-level helper and returning that helper's result.
 */
package com.uncopt.android.filebrowser.format

import java.text.DateFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.TimeZone

/** Same value as [currentTime]. */
val totalSpace: Long
    get() = currentTime()

fun String.parseSize(byteUnit: String): Long = this.sizeToBytes(byteUnit)

/**
 * The default for now is read from currentTime() on every call that omits it, and a null locale or
 * tz is handed on as is.
 */
fun Long.formatRelativeTime(now: Long = currentTime(), locale: Locale? = null, tz: TimeZone? = null): String = this.formatDate(now, locale, tz)

fun Long.formatSize(byteUnit: String): String = this.sizeToString(byteUnit)

fun Long.parseFormattedSize(formattedSize: String): Long = this.sizeFromFormatted(formattedSize)

fun getDefaultDateFormat(): DateFormat? = getShortDateFormat()

fun getDefaultTimeFormat(): DateFormat? = getShortTimeFormat()

fun getDefaultNumberFormat(): NumberFormat = getTwoDecimalFormat()

fun getDefaultPercentFormat(): NumberFormat = getOneDecimalFormat()

fun getDefaultDecimalFormat(): NumberFormat = getWholeFormat()
