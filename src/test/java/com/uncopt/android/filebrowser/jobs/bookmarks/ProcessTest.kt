/*
 * Drives the process dialog of the top action bar through copy tasks. Helpers find the top
 * fragment, open the dialog, read its rows as texts plus an enabled state, pick overflow entries
 * and paste from the bottom bar. The test sets the pending time to 5 s, copies a folder of 80
 * files and watches the copy run and finish, and clears the list. It then copies one file and
 * checks that the finished row leaves after the pending time.
 */
package com.uncopt.android.filebrowser.jobs.bookmarks

import android.app.Activity
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.ui.BottomActionBar
import com.uncopt.android.filebrowser.ui.ProcessDialog
import com.uncopt.android.filebrowser.ui.TopActionBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProcessTest {
    private val dir = File("/sdcard/Download/ProcessTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    private fun fragment(activity: Activity): View {
        val stack = activity.findViewById<ViewGroup>(ViewIds.fragment_main)!!
        // The last child of the container is the fragment on top, and the helpers use its bars.
        return stack.getChildAt(stack.childCount - 1)
    }

    /** Taps the process item of the top bar; returns the dialog it opens. */
    private fun open(activity: Activity): ProcessDialog {
        (fragment(activity).findViewById<TopActionBar>(ViewIds.fragment_action_bar)!!.mProcessMenu as View).performClick()
        Ui.until { (ShadowDialog.getLatestDialog() as? ProcessDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as ProcessDialog
    }

    /** The rows of the dialog's list, as (texts, enabled: a running task). */
    private fun rows(dialog: ProcessDialog): List<Pair<List<String>, Boolean>> {
        val list = dialog.findViewById<ListView>(ViewIds.process_list)!!
        // Rows are built straight from the adapter, so rows off screen are read too; an enabled
        // row is a task that still runs.
        return (0 until list.adapter.count).map { val v = list.adapter.getView(it, null, list); Pair(Start.texts(v), v.isEnabled) }
    }

    private fun overflow(activity: Activity, dialog: ProcessDialog, entry: String) {
        dialog.findViewById<View>(ViewIds.overflow)!!.performClick()
        Ui.idle(300)
        Taps.popup(activity, entry)
    }

    private fun enter(activity: Activity, name: String) {
        Ui.tap(activity, name)
        // The new folder counts as entered once its name shows among the action bar's texts.
        Ui.until { Start.texts(fragment(activity).findViewById<View>(ViewIds.fragment_action_bar)!!).any { it.contains(name) } }
    }

    private fun paste(activity: Activity) {
        (fragment(activity).findViewById<BottomActionBar>(ViewIds.fragment_bottom_action_bar)!!.pasteMenu as View).performClick()
    }

    /**
     * The pending time's menu checks the 60 s that apply when nothing is stored; the time chosen
     * there is stored; a long copy shows as running, then finished; clear empties the list; a
     * finished task leaves it after the pending time (5 s, not the default 60 s).
     */
    @Test fun longCopyClearAndPendingTime() {
        val src = File(dir, "src")
        src.mkdirs()
        // Eighty files of 1000 bytes each keep the copy running when the dialog first opens.
        for (i in 1..80) File(src, "f$i.txt").writeText("x".repeat(1000))
        File(dir, "small.txt").writeText("small")
        File(dir, "dst").mkdirs()
        val activity = Start.launch(false)
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val pasting = activity.getString(R.string.process_paste_label)
        val none = listOf(activity.getString(R.string.no_process))
        Ui.tap(activity, "Download")
        Ui.until { Ui.rows(activity).contains(dir.name) }
        enter(activity, dir.name)
        Ui.until { Ui.rows(activity).contains("src") }

        var dialog = open(activity)
        overflow(activity, dialog, activity.getString(R.string.settings))
        val times = Taps.listIn(shadowOf(activity.application).latestPopupWindow.contentView)!!
        assertEquals("nothing stored: the 60 s that applies is checked", listOf(activity.getString(R.string.pending_time_summary, 60)),
            Start.texts(times.adapter.getView(times.checkedItemPosition, null, times)))
        // The check that follows shows that this choice stores 5000 ms under the pending time key.
        Taps.popup(activity, "", 0)
        assertTrue(Ui.until { prefs.getLong(activity.getString(R.string.pending_time_key), 0) == 5000L })
        dialog.dismiss()

        Taps.item(activity, "src", "Copy")
        enter(activity, "dst")
        paste(activity)
        dialog = open(activity)
        assertTrue(rows(dialog).any { it.first.contains(pasting) && it.second })
        // The same row turns disabled once the copy ends, and the large copy is given up to two
        // minutes.
        assertTrue(Ui.until(120000) { rows(dialog).any { it.first.contains(pasting) && !it.second } })
        // The folder was copied whole into dst under its own name src, with all 80 files.
        assertEquals(80, File(dir, "dst/src").list()!!.size)
        overflow(activity, dialog, activity.getString(R.string.clear))
        assertEquals(none, rows(dialog).flatMap { it.first })
        dialog.dismiss()

        // Back returns to the test folder, whose listing holds small.txt.
        activity.onBackPressed()
        Ui.until { Ui.rows(activity).contains("small.txt") }
        Taps.item(activity, "small.txt", "Copy")
        enter(activity, "dst")
        paste(activity)
        // The test waits for the copied file itself, so the row read next belongs to a copy that
        // has ended.
        assertTrue(Ui.until { File(dir, "dst/small.txt").exists() })
        dialog = open(activity)
        assertTrue(Ui.until { rows(dialog).any { it.first.contains(pasting) && !it.second } })
        dialog.dismiss()
        // Moving the main looper's clock forward by 6 s passes the stored 5 s pending time but
        // stays under the 60 s default, so the row's removal shows that the stored value is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        dialog = open(activity)
        assertEquals(none, rows(dialog).flatMap { it.first })
    }
}
