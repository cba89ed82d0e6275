package com.uncopt.android.filebrowser.format

import com.uncopt.TaskRunner
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

fun String.parseSize(byteUnit: String): Long {
    val now = trim { it <= ' ' }
    return now.takeUnless { it.isEmpty() }?.run { toLong().parseFormattedSize("$this $byteUnit") } ?: -1
}

/*
*
* Format the given size by adding … K, M, or G, and the byte unit.
*/
fun Long.formatSize(byteUnit: String): String {
    var unit = byteUnit
    var f = toFloat()
    // Each step divides by 1024 once the value passes 999, so the shown number never needs four
    // digits. For example, 1,000 bytes becomes 0.98 K.
    if (f> 999) {
        f /= 1024f
        unit = "K$byteUnit"
        if (f> 999) {
            f /= 1024f
            unit = "M$byteUnit"
            if (f> 999) {
                f /= 1024f
                unit = "G$byteUnit"
            }
        }
    }
    // Fewer decimals are shown as the value grows, which keeps about three significant digits. For
    // example, 1,536 with unit "B" gives "1.50", a non-breaking space, then "KB".
    return when {
        f < 10 -> twoDecimalFormat.format(f.toDouble()) + "\u00A0" + unit
        f < 100 -> oneDecimalFormat.format(f.toDouble()) + "\u00A0" + unit
        else -> wholeFormat.format(f.toDouble()) + "\u00A0" + unit
    }
}

/**
 * Parses a size of the form "<number> <unit>", where the unit's last character is the byte
 * unit, applies the K, M, or G prefix of the unit, and returns a size in bytes.
 *
 * Returns -1 in case no separator between number and unit is found.
 */
fun Long.parseFormattedSize(formattedSize: String): Long {
    val unit = formattedSize.substring(formattedSize.length - 1)

    // A non-breaking space, as formatSize writes, is looked for first. A plain space is the
    // fallback, and finding neither returns -1.
    val p = formattedSize.lastIndexOf("\u00A0").let {
        if (it < 0) formattedSize.lastIndexOf(" ").takeIf { it>=0 } else it
    } ?: return -1

    // The number part must be a whole number, because "1.50" makes toLong throw
    // NumberFormatException.
    var sz = formattedSize.substring(0, p).toLong()

    val x = formattedSize.substring(p + 1)

    // At most one prefix can match, so only one multiplier applies. For example, "2 KB" with unit
    // "B" gives 2,048.
    if (x == ("G$unit")) sz *= 1024 * 1024 * 1024
    else if (x == ("M$unit")) sz *= 1024 * 1024
    if (x == ("K$unit")) sz *= 1024

    return sz
}

fun Long.formatDate(
    now: Long = currentTime(),
    locale: Locale? = null,
    tz: TimeZone? = null,
): String {
    // A zero or negative time on either side counts as unknown and yields an empty string.
    if (now < 1 || this < 1) return ""
    // For a past time less than a day old, an equal day of week means the same calendar day, so
    // only the time is shown.
    if ((now - this) < 24 * 3_600 * 1000) {
        val cal = when {
            tz == null && locale == null -> Calendar.getInstance()
            tz == null -> Calendar.getInstance(locale)
            locale == null -> Calendar.getInstance(tz)
            else -> Calendar.getInstance(tz, locale)
        }
        cal.timeInMillis = now
        val today = cal[Calendar.DAY_OF_WEEK]
        cal.timeInMillis = this
        val d = cal[Calendar.DAY_OF_WEEK]
        if (d == today) {
            // The shared default format is used unless both locale and tz are given.
            val df = when {
                locale == null || tz == null -> shortTimeFormat
                else -> DateFormat.getTimeInstance(DateFormat.SHORT, locale).apply {
                    timeZone = tz
                }
            }
            // A null result from the runner becomes an empty string.
            return FormattedDate(this, df).let {
                TaskRunner.run(it) as String?
            } ?: ""
        }
    }
    val df = when {
        locale == null || tz == null -> shortDateFormat
        else -> DateFormat.getDateInstance(DateFormat.SHORT, locale).apply {
            timeZone = tz
        }
    }
    return FormattedTimestamp(this, df).let {
        TaskRunner.run(it) as String?
    } ?: ""
}

/*
*
* Returns the current time in milliseconds.
*/
fun currentTime() = System.currentTimeMillis()

/**
 * A NumberFormat instance that rounds to a whole number, formatting only
 * the whole component. Use for sizes >= 100.
 */
val wholeFormat: NumberFormat = DecimalFormat("0")

/**
 * A NumberFormat instance that outputs one decimal place. Use for numbers < 100.
 */
val oneDecimalFormat: NumberFormat = DecimalFormat("0.0")

/**
 * A NumberFormat instance that outputs two decimal places. Use for numbers < 10.
 */
val twoDecimalFormat: NumberFormat = DecimalFormat("0.00")

val shortTimeFormat: DateFormat? =
        DateFormat.getTimeInstance(DateFormat.SHORT)

val shortDateFormat: DateFormat? =
        DateFormat.getDateInstance(DateFormat.SHORT)
