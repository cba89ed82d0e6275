/*
 * Tests the size and date text helpers against expected strings that the tests build the same way
 * the code is expected to. Each test pins Locale.US and UTC, or builds decimals with
 * DecimalFormat, so results do not depend on the machine running them.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.format.formatDate
import com.uncopt.android.filebrowser.format.formatSize
import com.uncopt.android.filebrowser.format.parseSize
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.DateFormat
import java.text.DecimalFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The size and date texts of format/ (FormatKt2.kt).
 */
class FormatTest {
    @Test
    fun sizesAreScaledBy1024AboveThreeDigits() {
        // 999 bytes stays unscaled, while 1536 = 1.5 × 1024 shows as KB with two decimals and 10
        // MB with one; the unit is joined by a no-break space.
        assertEquals("999\u00A0B", 999L.formatSize("B"))
        assertEquals(DecimalFormat("0.00").format(1.5) + "\u00A0KB", 1536L.formatSize("B"))
        assertEquals(DecimalFormat("0.0").format(10.0) + "\u00A0MB", (10L * 1024 * 1024).formatSize("B"))
    }

    @Test
    fun aSizeFilterValueIsReadInItsUnit() {
        // Each unit step multiplies by 1024, and surrounding blanks are ignored; empty text gives
        // -1.
        assertEquals(100L, "100".parseSize("B"))
        assertEquals(100L * 1024, " 100 ".parseSize("KB"))
        assertEquals(2L * 1024 * 1024 * 1024, "2".parseSize("GB"))
        assertEquals(-1L, "".parseSize("KB"))
    }

    @Test
    fun aTimeOfTodayShowsTheTimeAndAnOlderOneTheDate() {
        val utc = TimeZone.getTimeZone("UTC")
        val now = 1700000000000L // 2023-11-14 22:13 UTC
        val earlier = now - 3600 * 1000
        val older = now - 3L * 24 * 3600 * 1000
        val time = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.US).apply { timeZone = utc }
        val date = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).apply { timeZone = utc }
        // One hour earlier falls on the same UTC day, so only the time shows; three days earlier
        // shows the date; 0 shows nothing.
        assertEquals(time.format(Date(earlier)), earlier.formatDate(now, Locale.US, utc))
        assertEquals(date.format(Date(older)), older.formatDate(now, Locale.US, utc))
        assertEquals("", 0L.formatDate(now, Locale.US, utc))
    }
}
