/*
 * Runs archive jobs end to end from the browser UI. The test zips a selection, browses into the
 * zip to copy its entries out, pastes them into another folder, and extracts a gzip file from the
 * item menu. The selection bar, dialog and menu helpers come from the companion objects of
 * DeleteJobTest and NewItemJobTest. The test folder is unique per run and deleted afterwards.
 */
package com.uncopt.android.filebrowser.jobs.fileops

import android.view.View
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.jobs.fileops.DeleteJobTest.Companion.awaitDialog
import com.uncopt.android.filebrowser.jobs.fileops.DeleteJobTest.Companion.pickFromItemMenu
import com.uncopt.android.filebrowser.jobs.fileops.DeleteJobTest.Companion.selectionBar
import com.uncopt.android.filebrowser.ui.dialog.CreateArchiveDialog
import com.uncopt.android.filebrowser.ui.dialog.ExtractDialog
import com.uncopt.android.filebrowser.jobs.fileops.NewItemJobTest.Companion.tapBottomBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class ArchiveJobTest {
    private val dir = File("/sdcard/Download/ArchiveJobTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    /** The selection bar's Archive zips a file and a folder; its entries, copied from inside the zip, are pasted into a folder; Extract unpacks a gzip file. */
    @Test fun zipSelectionThenExtract() {
        File(dir, "sub").mkdirs()
        File(dir, "out").mkdirs()
        File(dir, "out/old.txt").writeText("old")
        File(dir, "a.txt").writeText("alpha")
        File(dir, "sub/b.txt").writeText("beta")
        // c.txt.gz holds the five bytes of gamma, compressed with gzip.
        GZIPOutputStream(File(dir, "c.txt.gz").outputStream()).use { it.write("gamma".toByteArray()) }
        val activity = Start.launch(false)
        Ui.tap(activity, "Download")
        Ui.until { Ui.rows(activity).contains(dir.name) }
        Ui.tap(activity, dir.name)
        Ui.until { Ui.rows(activity).contains("a.txt") }

        // The long tap starts a selection with a.txt, and the plain tap then adds sub to it.
        Ui.longTap(activity, "a.txt")
        Ui.tap(activity, "sub")
        (selectionBar(activity).mArchiveMenu as View).performClick()
        val zipDialog = awaitDialog(CreateArchiveDialog::class.java)
        // The OK button is awaited because it may not be enabled as soon as the dialog shows.
        assertTrue(Ui.until { zipDialog.okButton.isEnabled })
        zipDialog.okButton.performClick()
        // The archive is named after the folder it is made in, and it is written into that folder.
        val zip = File(dir, dir.name + ".zip")
        assertTrue(Ui.until { zip.isFile && Ui.rows(activity).contains(zip.name) })
        Ui.idle(1000)
        ZipFile(zip).use { z ->
            assertEquals("alpha", z.getInputStream(z.getEntry("a.txt")).reader().readText())
            assertEquals("beta", z.getInputStream(z.getEntry("sub/b.txt")).reader().readText())
        }

        // A zip is extracted as the code does it: browse into it, copy its entries, paste them in a folder.
        Ui.tap(activity, zip.name)
        // The zip's own row being gone while its entries show means the list now shows the inside
        // of the zip.
        assertTrue(Ui.until { Ui.rows(activity).containsAll(listOf("a.txt", "sub")) && !Ui.rows(activity).contains(zip.name) })
        Ui.longTap(activity, "a.txt")
        Ui.tap(activity, "sub")
        (selectionBar(activity).mCopyMenu as View).performClick()
        Ui.idle()
        // Back leaves the zip for the test folder, which lists out.
        activity.onBackPressed()
        Ui.until { Ui.rows(activity).contains("out") }
        Ui.tap(activity, "out")
        Ui.until { Ui.rows(activity).contains("old.txt") }
        val out = File(dir, "out")
        // out already holds old.txt, so the paste goes into a folder that is not empty.
        tapBottomBar(activity, "Paste")
        // Waits for the nested file to exist, then idles before both files are read.
        assertTrue(Ui.until { File(out, "sub/b.txt").isFile })
        Ui.idle(1000)
        assertEquals("alpha", File(out, "a.txt").readText())
        assertEquals("beta", File(out, "sub/b.txt").readText())

        // The item menu's Extract decompresses a gzip file beside it, under the name it suggests.
        activity.onBackPressed()
        Ui.until { Ui.rows(activity).contains("c.txt.gz") }
        pickFromItemMenu(activity, "c.txt.gz", "Extract")
        val extract = awaitDialog(ExtractDialog::class.java)
        assertTrue(Ui.until { extract.okButton.isEnabled })
        extract.okButton.performClick()
        // c.txt reaching five bytes, the length of gamma, shows that the extraction has finished.
        assertTrue(Ui.until { File(dir, "c.txt").length() == 5L })
        assertEquals("gamma", File(dir, "c.txt").readText())
    }
}
