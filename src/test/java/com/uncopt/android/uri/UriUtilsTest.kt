/*
 * Checks UriUtils on the uri forms this browser uses. A folder ends in a slash even after a query,
 * so a search on a folder reads dir?search=x/. Archive entries follow the archive path after '*',
 * and links are kept as softlink or hardlink query parameters. Values are percent-encoded in the
 * uri and decoded by parseQuery, getDecodedPath and getLastSegment.
 */
package com.uncopt.android.uri

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UriUtilsTest {

    @Test
    fun searchQueryOnAFolderParsesAndStrips() {
        val uri = UriUtils.appendQueryParameter("file:///sdcard/my%20dir/", "search", "a b")
        // The query goes in front of the folder's trailing slash, and spaces in the value become
        // %20.
        assertEquals("file:///sdcard/my%20dir?search=a%20b/", uri)
        assertEquals(mapOf("search" to "a b"), UriUtils.parseQuery(uri))
        assertTrue(UriUtils.hasSearchParam(uri))
        assertEquals("file:///sdcard/my%20dir/", UriUtils.stripQuery(uri))
        // The query is dropped and the path decoded, so my%20dir comes back as my dir.
        assertEquals("/sdcard/my dir", UriUtils.getDecodedPath("file:///sdcard/my%20dir?search=a%20b"))
        assertEquals("my dir", UriUtils.getLastSegment(uri))
        assertFalse(UriUtils.hasSearchParam("file:///sdcard/my%20dir/"))
    }

    @Test
    fun classifyTellsDirectoryArchiveFileAndNone() {
        assertEquals(UriType.DIRECTORY, UriUtils.classify("file:///sdcard/dir/"))
        // The extension check ignores case, so B.ZIP is an archive.
        assertEquals(UriType.ARCHIVE, UriUtils.classify("file:///sdcard/B.ZIP"))
        assertEquals(UriType.FILE, UriUtils.classify("file:///sdcard/readme"))
        // Only the path before the query is classified, so a softlink pointing at a zip is still a
        // file.
        assertEquals(UriType.FILE, UriUtils.classify("file:///sdcard/a.txt?softlink=%2Fb.zip"))
        assertEquals(UriType.NONE, UriUtils.classify(null))
    }

    @Test
    fun parentOfAnArchiveEntryIsTheArchiveFile() {
        assertEquals("file:///sdcard/a.zip", UriUtils.getParent("file:///sdcard/a.zip*/entry", true))
        assertEquals("file:///sdcard/a.zip*/", UriUtils.getParent("file:///sdcard/a.zip*/entry", false))
        assertEquals("file:///sdcard/", UriUtils.getParent("file:///sdcard/dir/", true))
        assertEquals("a.zip", UriUtils.getLastSegment("file:///sdcard/a.zip*/"))
    }

    @Test
    fun linksBecomeSoftlinkAndHardlinkQueries() {
        // In the path given to buildUri, '->' marks a softlink target and ' >' a hardlink target,
        // and the target is moved, encoded, into the query.
        val soft = UriUtils.buildUri("file", null, "/sdcard/my link->/target/x")
        assertEquals("file:///sdcard/my%20link?softlink=%2Ftarget%2Fx", soft)
        assertEquals(mapOf("softlink" to "/target/x"), UriUtils.parseQuery(soft))
        val hard = UriUtils.buildUri("file", null, "/sdcard/h >/t")
        assertEquals(mapOf("hardlink" to "/t"), UriUtils.parseQuery(hard))
        assertEquals("h", UriUtils.getLastSegment(hard))
    }
}
