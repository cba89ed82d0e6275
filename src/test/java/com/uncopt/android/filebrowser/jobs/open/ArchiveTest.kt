/*
 * Checks that a zip and a tar file open like folders, and that an entry inside one is handed to a
 * viewer app through a content URI. tarEntry builds tar bytes by hand, zip bytes come from
 * ZipOutputStream, and a viewer activity for text/plain content URIs is registered with the
 * package manager before the app starts. The test then taps through the zip to an entry, checks
 * the intent that was started and reads the entry back through the content resolver, then backs
 * out and browses into the tar.
 */
package com.uncopt.android.filebrowser.jobs.open

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.ListView
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ArchiveTest {
    private val dir = File("/sdcard/Download/ArchiveTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    /** One ustar header block for [name], then [data] padded to whole blocks. */
    private fun tarEntry(name: String, data: ByteArray, type: Char): ByteArray {
        // Header fields sit at their ustar offsets: name at 0, mode 100, uid 108, gid 116, size
        // 124, mtime 136, checksum 148, type flag 156, magic 257, version 263.
        val h = ByteArray(512)
        fun put(off: Int, s: String) = s.toByteArray().copyInto(h, off)
        put(0, name); put(100, "0000644"); put(108, "0000000"); put(116, "0000000")
        put(124, "%011o".format(data.size)); put(136, "%011o".format(1700000000L))
        // The checksum field is filled with eight spaces while the header is summed, as ustar
        // requires.
        put(148, "        "); h[156] = type.code.toByte(); put(257, "ustar"); put(263, "00")
        // The checksum is the sum of all 512 header bytes taken as unsigned, written as six octal
        // digits followed by a NUL and a space, and it overwrites the spaces.
        put(148, "%06o".format(h.sumOf { it.toInt() and 0xff }) + "\u0000 ")
        // The padding brings the data up to a whole block: "tar text" has 8 bytes, so (512 - 8) %
        // 512 = 504 zero bytes follow, and empty data adds none because (512 - 0) % 512 = 0.
        return h + data + ByteArray((512 - data.size % 512) % 512)
    }

    /** A zip and a tar browse like folders; an entry opens in a viewer that reads it through the provider. */
    @Test fun browseArchives() {
        dir.mkdirs()
        ZipOutputStream(FileOutputStream(File(dir, "a.zip"))).use { z ->
            z.putNextEntry(ZipEntry("inner/")); z.closeEntry()
            z.putNextEntry(ZipEntry("inner/note.txt")); z.write("hello zip".toByteArray()); z.closeEntry()
            z.putNextEntry(ZipEntry("top.txt")); z.write("top".toByteArray()); z.closeEntry()
        }
        // Type '5' marks a folder and '0' a regular file; the 1024 zero bytes at the end are the
        // two empty blocks that end a tar archive.
        File(dir, "b.tar").writeBytes(tarEntry("docs/", ByteArray(0), '5') + tarEntry("docs/readme.txt", "tar text".toByteArray(), '0') + ByteArray(1024))
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val viewer = ComponentName("com.example.text", "com.example.text.ViewActivity")
        pm.addActivityIfNotPresent(viewer)
        // Without an activity that accepts text/plain content URIs, opening the entry would have
        // nothing to start.
        pm.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply { addDataType("text/plain"); addDataScheme("content") })
        val activity = Start.launch(false)
        Ui.tap(activity, "Download")
        Ui.until { Ui.rows(activity).contains(dir.name) }
        Ui.tap(activity, dir.name)
        Ui.until { Ui.rows(activity).contains("b.tar") }

        Ui.tap(activity, "a.zip")
        assertTrue(Ui.until { Ui.rows(activity).containsAll(listOf("inner", "top.txt")) })
        Ui.tap(activity, "inner")
        assertTrue(Ui.until { Ui.rows(activity).contains("note.txt") })
        Ui.tap(activity, "note.txt")
        Ui.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(ViewIds.dialog_list)!!
        // Picks the first row of the dialog that opening note.txt shows, and that choice must
        // start the registered viewer.
        list.performItemClick(list.getChildAt(0), 0, 0)
        Ui.idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(viewer, started.component)
        assertEquals("text/plain", started.type)
        // Reading the started URI through the content resolver returns the entry's text, which
        // shows the provider extracts it from the zip.
        assertEquals("hello zip", activity.contentResolver.openInputStream(started.data!!)!!.use { String(it.readBytes()) })

        // The first back goes from inner up to the zip's root, and the second goes back to the
        // test folder.
        activity.onBackPressed(); Ui.idle()
        activity.onBackPressed()
        Ui.until { Ui.rows(activity).contains("b.tar") }
        Ui.tap(activity, "b.tar")
        assertTrue(Ui.until { Ui.rows(activity).contains("docs") })
        Ui.tap(activity, "docs")
        assertTrue(Ui.until { Ui.rows(activity).contains("readme.txt") })
    }
}
