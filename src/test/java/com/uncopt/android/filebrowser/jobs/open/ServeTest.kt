/*
 * Checks the two ways another app reads a local file: a text file through the content provider,
 * and a video through the HTTP proxy. The test runs under VideoPluginBrowser, whose start-up
 * installs a plugin that starts the proxy. wrapContentOrProxyUri maps each file URI to a content
 * or an http URI, and the test then reads through the resolver or through a raw socket and
 * compares with what it wrote.
 */
package com.uncopt.android.filebrowser.jobs.open

import android.net.Uri
import android.provider.MediaStore
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.sdk.wrapContentOrProxyUri
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.net.Socket
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = VideoPluginBrowser::class)
class ServeTest {
    private val dir = File("/sdcard/Download/ServeTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    /** Another app reads a text file through the provider, and a video through the proxy that the plugin's start-up started. */
    @Test fun serve() {
        dir.mkdirs()
        File(dir, "note.txt").writeText("served text")
        // A byte pattern rather than zeros, so a lost or added byte makes the comparison fail.
        val video = ByteArray(70000) { (it * 7).toByte() }
        File(dir, "clip.mp4").writeBytes(video)
        val app = Start.launch(false).application
        val resolver = app.contentResolver

        val content = Uri.parse(app.wrapContentOrProxyUri("file://" + File(dir, "note.txt").path))
        assertEquals("content", content.scheme)
        assertEquals("text/plain", resolver.getType(content))
        // "bogus" is an unknown column: the cursor leaves it out and keeps the two known columns,
        // in the order they were asked for.
        resolver.query(content, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, "bogus"), null, null, null)!!.use { c ->
            assertEquals(listOf("_display_name", "_size"), c.columnNames.toList())
            c.moveToFirst()
            assertEquals("note.txt", c.getString(0))
            // The size column holds the 11 bytes of "served text".
            assertEquals(11L, c.getLong(1))
        }
        assertEquals("served text", resolver.openInputStream(content)!!.use { String(it.readBytes()) })

        // The proxy answers a plain GET with the file's bytes, as a video player reads them.
        val proxy = URL(app.wrapContentOrProxyUri("file://" + File(dir, "clip.mp4").path))
        assertEquals("http", proxy.protocol)
        val bytes = Socket(proxy.host, proxy.port).use { s ->
            s.getOutputStream().write("GET ${proxy.path} HTTP/1.0\r\n\r\n".toByteArray())
            // Reads until the proxy closes the connection, which HTTP/1.0 lets the server do to
            // end the body, then compares the whole read with the video bytes.
            s.getInputStream().readBytes()
        }
        assertArrayEquals(video, bytes)
    }
}
