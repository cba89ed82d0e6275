/*
 * Checks that a file URI wrapped as a content URI, or as a local HTTP proxy URI for a video,
 * unwraps back to the same file URI.
 */
package com.uncopt.android.filebrowser.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentUriTest {

    @Test
    fun contentAndProxyUrisRoundTrip() {
        val ctx = RuntimeEnvironment.getApplication()
        val file = "file:///sdcard/My Docs/a b.txt"
        // The content URI lives under the package's ".provider" authority and keeps the file name
        // percent-encoded, so "a b.txt" ends as "a%20b.txt".
        val content = ctx.wrapContentUri(file)
        assertTrue(content, content.startsWith("content://" + ctx.packageName + ".provider/"))
        assertTrue(content, content.endsWith("/a%20b.txt"))
        assertEquals(file, ctx.unwrapContentUri(content))

        val video = "file:///sdcard/clip.MP4"
        // The .MP4 file is given a proxy URI on the local HTTP server instead of a content URI.
        val proxy = ctx.wrapContentOrProxyUri(video)
        assertTrue(proxy, proxy.startsWith("http://localhost:8080/"))
        // unwrapContentUri also takes a proxy URI back to the file it came from.
        assertEquals(video, ctx.unwrapContentUri(proxy))
    }
}
