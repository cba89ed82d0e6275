/*
 * Checks the Details entry of the item menu for a file and for a folder. The file gets a known
 * content, mode and modification time, so its name, short date, mode, size and md5 can all be
 * expected exactly. The folder holds a file and a subfolder with another file, so the counts and
 * total size are known. ItemMenu opens the folder, picks the entry and waits for each dialog.
 */
package com.uncopt.android.filebrowser.jobs.perms

import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermissions
import java.text.DateFormat
import java.util.Date

/** The item menu's "Details" of a file (name, date, mode, size, md5) and of a folder (its count of files and folders). */
@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    private val dir = File("/sdcard/Download/DetailsTest-" + System.nanoTime())

    @After fun cleanUp() { dir.deleteRecursively() }

    @Test fun detailsOfAFileAndAFolder() {
        val a = File(dir, "a.txt"); dir.mkdirs(); a.writeText("hello")
        // A mode unlike the default one, so the dialog's mode text comes from the file and not
        // from a fallback.
        Files.setPosixFilePermissions(a.toPath(), PosixFilePermissions.fromString("rw-r-----"))
        val time = 1577934240000L // 2020-01-02
        a.setLastModified(time)
        File(dir, "sub/inner").mkdirs(); File(dir, "sub/b.txt").writeText("12345678"); File(dir, "sub/inner/c.txt").writeText("12")
        val activity = Start.launch(false)
        ItemMenu.openFolder(activity, dir)

        ItemMenu.choose(activity, "a.txt", "Details")
        val file = ItemMenu.dialog()
        // The md5 the dialog must show for a.txt's content.
        val md5 = "5d41402abc4b2a76b9719d911017c592"
        // The md5 is computed after the dialog appears, so the test waits for it before reading
        // all the texts.
        assertTrue(Ui.until { Start.texts(file.window!!.decorView).contains(md5) })
        // Formatted numbers and dates can hold a no-break or narrow no-break space; both become
        // plain spaces before the comparison.
        val texts = Start.texts(file.window!!.decorView).map { it.replace('\u00a0', ' ').replace('\u202f', ' ') }
        // The date uses the default locale's short format, the same one the dialog is expected to
        // use, and "5.00 B" is the size of "hello".
        for (t in listOf("a.txt", DateFormat.getDateInstance(DateFormat.SHORT).format(Date(time)), "rw-r-----", "5.00 B"))
            assertTrue("$t in $texts", texts.contains(t))
        file.dismiss(); Ui.idle()

        ItemMenu.choose(activity, "sub", "Details")
        // Passing the dismissed file dialog makes the wait skip it and return the new folder
        // dialog.
        val folder = ItemMenu.dialog(file)
        assertTrue(Ui.until { Start.texts(folder.window!!.decorView).any { it.contains("files") } })
        val counts = Start.texts(folder.window!!.decorView).map { it.replace('\u00a0', ' ').replace('\u202f', ' ') }
        // sub holds b.txt and inner/c.txt, giving 2 files and 1 folder, and their sizes of 8 and 2
        // bytes give "10.0 B".
        assertTrue("$counts", counts.contains("2 files\n1 folders") && counts.contains("10.0 B"))
    }
}
