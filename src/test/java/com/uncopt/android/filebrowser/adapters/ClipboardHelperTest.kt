/*
 * Copies two file URIs to the clipboard in cut mode, then checks that the mode is remembered and
 * that the URIs, one with an escaped space, come back unchanged and in order.
 */
package com.uncopt.android.filebrowser.adapters

import com.uncopt.android.filebrowser.RootTestBrowser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = RootTestBrowser::class)
class ClipboardHelperTest {
    @Test
    fun cutUrisAreReadBackAsACut() {
        val context = RuntimeEnvironment.getApplication()
        val uris = listOf("file:///sdcard/a.txt", "file:///sdcard/b%20c.txt")
        ClipboardHelper.copyUris(context, uris, ClipboardHelper.cutMode)
        assertEquals(ClipboardHelper.cutMode, ClipboardHelper.mode)
        assertEquals(uris, ClipboardHelper.readClipboardItems(context))
    }
}
