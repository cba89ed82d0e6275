/*
 * Checks that the bottom bar's New folder and New file buttons suggest a name that is not yet
 * taken and then create it. The folder is prepared with the default names already in use, so the
 * suggestion has to be the numbered one. create taps a button, waits for the name dialog, confirms
 * the suggestion and presses OK, and the test then polls the disk and the rows. tapBottomBar,
 * which the companion shares, finds the bar inside the topmost fragment's view.
 */
package com.uncopt.android.filebrowser.jobs.fileops

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.jobs.fileops.DeleteJobTest.Companion.awaitDialog
import com.uncopt.android.filebrowser.jobs.fileops.DeleteJobTest.Companion.find
import com.uncopt.android.filebrowser.ui.BottomActionBar
import com.uncopt.android.filebrowser.ui.dialog.AbstractNameDialog
import com.uncopt.android.filebrowser.ui.dialog.CreateFileDialog
import com.uncopt.android.filebrowser.ui.dialog.CreateFolderDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NewItemJobTest {
    private val dir = File("/sdcard/Download/NewItemJobTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    /** The bottom bar's New folder and New file suggest a free name beside the taken one, and create it. */
    @Test fun newFolderAndNewFile() {
        // Taking both default names forces the dialogs to move on: "New folder" is taken, so the
        // test expects "New folder (1)".
        File(dir, "New folder").mkdirs()
        File(dir, "New file").writeText("")
        val activity = Start.launch(false)
        Ui.tap(activity, "Download")
        Ui.until { Ui.rows(activity).contains(dir.name) }
        Ui.tap(activity, dir.name)
        Ui.until { Ui.rows(activity).contains("New file") }

        create(activity, "New folder", CreateFolderDialog::class.java, "New folder (1)")
        // isDirectory and isFile check that each button made the right kind of item, not just
        // something under that name.
        assertTrue(Ui.until { File(dir, "New folder (1)").isDirectory })
        create(activity, "New file", CreateFileDialog::class.java, "New file (1)")
        assertTrue(Ui.until { File(dir, "New file (1)").isFile })
        assertTrue(Ui.until { Ui.rows(activity).containsAll(listOf("New folder (1)", "New file (1)")) })
    }

    private fun create(activity: Activity, button: String, type: Class<out AbstractNameDialog>, suggested: String) {
        tapBottomBar(activity, button)
        val dialog = awaitDialog(type)
        val edit = dialog.findViewById<EditText>(ViewIds.filename_edit_text)!!
        // The dialog fills in its name and enables OK after it shows, so the test waits until both
        // hold before it clicks OK.
        assertTrue(Ui.until { dialog.okButton.isEnabled && edit.text.toString() == suggested })
        dialog.okButton.performClick()
    }

    companion object {
        /** Taps the bottom bar's button labelled [button] (its content description), which must be shown. */
        fun tapBottomBar(activity: Activity, button: String) {
            val stack = activity.findViewById<ViewGroup>(ViewIds.fragment_main)!!
            val bar = find(stack.getChildAt(stack.childCount - 1), BottomActionBar::class.java)!!
            // Buttons are matched by their content description among the bar's direct children;
            // first throws if no child carries that label.
            val view = (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.contentDescription == button }
            // performClick would fire on a hidden view as well, so the visibility check makes sure
            // a user could actually tap this button.
            assertEquals(View.VISIBLE, view.visibility)
            view.performClick()
            Ui.idle()
        }
    }
}
