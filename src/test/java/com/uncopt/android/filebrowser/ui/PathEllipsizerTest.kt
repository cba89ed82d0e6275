/*
 * Checks how PathEllipsizer fits a file uri into a given pixel width for a TextView. The scheme is
 * always removed, and a path that is too long is cut from its start behind an ellipsis while its
 * last segment stays readable. Widths are measured with the view's own paint, so the test follows
 * whatever font is in use.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.RootTestBrowser
import android.app.Activity
import android.text.Layout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = RootTestBrowser::class)
class PathEllipsizerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun longPathIsShortenedFromTheStartAndKeepsTheLastSegment() {
        val textView = TextView(activity)
        val ellipsizer = PathEllipsizer(activity, textView)
        // Room for the prefix, the ellipsis and a little more than the last segment.
        val width = Layout.getDesiredWidth("/…\u2009ab/last.txt", textView.paint).toInt() + 1

        val text = ellipsizer.ellipsize("file:///storage/emulated/0/Download/some/deep/folder/last.txt", width, false).toString()

        assertTrue(text, text.startsWith("/…"))
        // The separator in front of the last segment may be a thin space instead of a slash, so
        // both endings are accepted.
        assertTrue(text, text.endsWith("/last.txt") || text.endsWith("\u2009last.txt"))
        assertTrue(text, text.length < "/storage/emulated/0/Download/some/deep/folder/last.txt".length)
    }

    @Test
    fun pathThatFitsIsKeptWhole() {
        val ellipsizer = PathEllipsizer(activity, TextView(activity))
        assertEquals("/sdcard/a.txt", ellipsizer.ellipsize("file:///sdcard/a.txt", 100000, false).toString())
    }
}
