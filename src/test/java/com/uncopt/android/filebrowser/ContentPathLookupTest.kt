/*
 * Checks that the content provider maps a content URI back to the URI it wraps; an anonymous
 * subclass supplies the authority prefix.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.base64.base64Encode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = RootTestBrowser::class)
class ContentPathLookupTest {
    private val provider = object : FileBrowserProvider() {
        override val basePath: String
            get() = "com.uncopt.android.filebrowser.pro.provider"
    }

    @Test
    fun aContentUriGivesBackTheUriItWraps() {
        val file = "file:///sdcard/Music/a%20b.mp3"
        // The layout under test is the authority, then the wrapped URI base64-encoded as one path
        // segment, then the display name.
        val content = "content://com.uncopt.android.filebrowser.pro.provider/" + file.base64Encode() + "/a%20b.mp3"
        assertEquals(file, provider.resolveFilePath(content))
    }

    @Test
    fun otherUrisResolveToNothing() {
        assertNull(provider.resolveFilePath("file:///sdcard/a.txt"))
        // An empty encoded segment also gives null, not an empty path.
        assertNull(provider.resolveFilePath("content://com.uncopt.android.filebrowser.pro.provider//a.txt"))
    }
}
