/*
 * Checks the rename dialog opened from the item menu. The file name field drops a character that
 * is not allowed in names, OK stays disabled for a name already used in the folder, and a free
 * name renames the file. After the rename, the contents of both the renamed file and the taken
 * file are compared, so nothing was overwritten.
 */
package com.uncopt.android.filebrowser.jobs.fileops

import android.widget.EditText
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.jobs.fileops.DeleteJobTest.Companion.awaitDialog
import com.uncopt.android.filebrowser.jobs.fileops.DeleteJobTest.Companion.pickFromItemMenu
import com.uncopt.android.filebrowser.ui.dialog.RenameDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RenameJobTest {
    private val dir = File("/sdcard/Download/RenameJobTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    /** The rename dialog drops an illegal character, refuses a name in use, and renames to a free one. */
    @Test fun rename() {
        dir.mkdirs()
        File(dir, "old.txt").writeText("old")
        File(dir, "taken.txt").writeText("taken")
        val activity = Start.launch(false)
        Ui.tap(activity, "Download")
        Ui.until { Ui.rows(activity).contains(dir.name) }
        Ui.tap(activity, dir.name)
        Ui.until { Ui.rows(activity).contains("old.txt") }

        pickFromItemMenu(activity, "old.txt", "Rename")
        val dialog = awaitDialog(RenameDialog::class.java)
        val edit = dialog.findViewById<EditText>(ViewIds.filename_edit_text)!!
        assertTrue(Ui.until { dialog.okButton.isEnabled })

        edit.setText("bad:name.txt")
        // The colon is removed as soon as the text is set, so the field never holds it.
        assertEquals("badname.txt", edit.text.toString())

        edit.setText("taken.txt")
        // OK is also disabled before the name check finishes, so until cannot tell a refusal from
        // a check still pending; a fixed wait gives the check time to run before the assertion.
        Ui.idle(1500)
        assertFalse(dialog.okButton.isEnabled)

        edit.setText("new.txt")
        assertTrue(Ui.until { dialog.okButton.isEnabled })
        dialog.okButton.performClick()
        assertTrue(Ui.until { File(dir, "new.txt").exists() && !File(dir, "old.txt").exists() })
        assertTrue(Ui.until { Ui.rows(activity).contains("new.txt") && !Ui.rows(activity).contains("old.txt") })
        // The new name holds the old file's text, which shows the file was moved rather than
        // created anew.
        assertEquals("old", File(dir, "new.txt").readText())
        // The file whose name was refused is unchanged.
        assertEquals("taken", File(dir, "taken.txt").readText())
    }
}
