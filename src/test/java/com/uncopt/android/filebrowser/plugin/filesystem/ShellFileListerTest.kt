/*
 * Feeds hand-written helper output lines to ShellFileLister.parseFileLine and checks the file info
 * it builds. The tests cover a soft link to a folder, and a hard link whose name holds a tab and
 * is already absolute.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.RootTestBrowser
import com.uncopt.android.uri.UriType
import com.uncopt.android.uri.UriUtils
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The helper's fileinfo lines, as ShellFileLister reads them: fields from the right, the name
 * carrying a soft ("->") or hard ("=>") link target.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RootTestBrowser::class)
class ShellFileListerTest {
    private val id = AtomicInteger()

    @Test
    fun softLinkToFolderIsABrowsableFolderWithItsTarget() {
        // The line holds the name with a "->" link target, then eight tab-separated fields:
        // length, owner, group, seconds, permission string, numeric mode, flag and device pair.
        val info = ShellFileLister.parseFileLine(id, "/data/",
                "lnk/->d/sub\t5\troot\tstaff\t1700000000\trwxrwxrwx\t511\t+\t3/254", false)
        // A trailing "/" on the name makes the entry a folder even though it is a link.
        assertEquals(UriType.DIRECTORY, UriUtils.classify(info.uri))
        assertEquals("d/sub", UriUtils.parseQuery(info.uri)!!["softlink"])
        // The relative name is joined to the "/data/" prefix, and the link target is left out of
        // the path.
        assertEquals("/data/lnk/", UriUtils.getDecodedPath(info.uri))
        // 511 is octal 777, stored as given.
        assertEquals(511, info.mode)
        assertEquals("staff", info.group)
        // The time field is in seconds and is stored in milliseconds: 1700000000 × 1000.
        assertEquals(1700000000000L, info.lastModified)
        // The device pair "3/254" is packed with the second number in the high bits: (254 shl 16)
        // or 3.
        assertEquals((254 shl 16) or 3, info.dev)
        assertTrue(info.modifiable)
    }

    @Test
    fun hardLinkAndAbsoluteNameKeepTheirOwnPath() {
        // With an empty prefix, the absolute name is used as the path unchanged.
        val info = ShellFileLister.parseFileLine(id, "",
                "/data/h\tb=>a.txt\t6\troot\troot\t1\tr--r--r--\t292\t-\t0/8", false)
        // the name may hold a tab: only the eight fields on the right are split off
        assertEquals("a.txt", UriUtils.parseQuery(info.uri)!!["hardlink"])
        // The tab stays in the path because only the eight right-hand fields are split off.
        assertEquals("/data/h\tb", UriUtils.getDecodedPath(info.uri))
        assertEquals(6L, info.length)
        // This line has the "-" flag and a read-only mode, and the info reports neither modifiable
        // nor writable.
        assertFalse(info.modifiable)
        assertFalse(info.canWrite())
    }
}
