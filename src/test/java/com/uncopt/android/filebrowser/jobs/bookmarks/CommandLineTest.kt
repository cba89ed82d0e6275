/*
 * Runs the command-line dialog against a real folder tree under Download. open reaches two program
 * objects by reflection and chains them through TaskExecutor, so the dialog opens the same way it
 * does in the app. run types a command, sends the Go action and idles. The test then checks cd,
 * command output, the history popup and a chained cd.
 */
package com.uncopt.android.filebrowser.jobs.bookmarks

import android.app.Dialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.ui.dialog.CommandLineDialog
import com.uncopt.android.task.TaskExecutor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CommandLineTest {
    private val dir = File("/sdcard/Download/CommandLineTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    /** The program's opener: the shell's current folder (CurrentDirectoryProvider), then ShowCommandLineDialog. */
    @Suppress("UNCHECKED_CAST")
    private fun open() {
        // The Kotlin objects are read from their static INSTANCE field and cast to the function
        // types they implement.
        val pwd = Class.forName("com.uncopt.android.filebrowser.CurrentDirectoryProvider").getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null) as () -> String
        val show = Class.forName("com.uncopt.android.filebrowser.ShowCommandLineDialog").getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null) as (String) -> Unit
        // pwd runs as a scheduled task, and its result is passed to show, which opens the dialog
        // in that folder.
        TaskExecutor.schedule(pwd, onSuccess = show)
    }

    private fun run(edit: EditText, command: String) { edit.setText(command); edit.onEditorAction(EditorInfo.IME_ACTION_GO); Ui.idle(300) }

    /**
     * Opened as the program's own opener does, a command runs in the prompt's folder and its output
     * shows; cd (absolute, then relative) changes the prompt; the history popup recalls a command; a cd that chains a command runs it once.
     */
    @Test fun commandCdAndHistory() {
        File(dir, "sub").mkdirs()
        File(dir, "sub/hello.txt").writeText("hi")
        val activity = Start.launch(false)
        open()
        assertTrue(Ui.until { ShadowDialog.getLatestDialog() is CommandLineDialog })
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        val prompt = dialog.findViewById<TextView>(ViewIds.commandLabel)!!
        val edit = dialog.findViewById<EditText>(ViewIds.commandline)!!
        val buffer = dialog.findViewById<TextView>(ViewIds.command_buffer)!!
        run(edit, "cd " + dir.path)
        // The prompt shows the current folder followed by ">".
        assertTrue(Ui.until { prompt.text.toString() == dir.path + ">" })
        run(edit, "cd sub")
        assertTrue(Ui.until { prompt.text.toString() == dir.path + "/sub>" })
        run(edit, "ls")
        assertTrue(Ui.until { buffer.text.contains("hello.txt") })
        // Running a command clears the input field.
        assertEquals("", edit.text.toString())
        dialog.findViewById<View>(ViewIds.overflow)!!.performClick()
        Ui.idle(300)
        Taps.popup(activity, "Previous command")
        // Previous command restores the last command that was run, here ls.
        assertEquals("ls", edit.text.toString())
        run(edit, "cd .. && echo x >> log.txt")
        assertTrue(Ui.until { prompt.text.toString() == dir.path + ">" })
        // The chained echo runs in the folder that cd moved to, and it runs exactly once, so
        // log.txt holds a single "x" line.
        assertEquals("x\n", File(dir, "log.txt").readText())
    }
}
