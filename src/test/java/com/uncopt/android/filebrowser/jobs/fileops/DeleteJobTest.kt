/*
 * Checks deletion from the item menu and from the selection bar, watching both the disk and the
 * shown rows. Each test builds its own folder under Download, opens it by tapping rows as a user
 * would, and removes it afterwards. The companion's helpers are reused by the other file-operation
 * tests: pickFromItemMenu and awaitDialog open a menu entry and wait for the dialog it brings up,
 * while selectionBar and find search the view tree of the topmost fragment.
 */
package com.uncopt.android.filebrowser.jobs.fileops

import android.app.Activity
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.ui.MenuItemListView
import com.uncopt.android.filebrowser.ui.SelectionBottomBar
import com.uncopt.android.filebrowser.ui.dialog.DeleteDialog
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DeleteJobTest {
    private val dir = File("/sdcard/Download/DeleteJobTest-" + System.nanoTime())

    /**
     * Runs after every test, even one whose assertion failed, and removes the folder together with
     * all it holds.
     */
    @After fun clean() { dir.deleteRecursively() }

    /** The item menu's Delete asks first (warning on); with the warning off, the selection bar's Delete goes ahead. */
    @Test fun deleteItemThenSelection() {
        dir.mkdirs()
        // three/inner.txt puts a file inside a folder named three, so the later selection delete
        // has to remove a folder that is not empty; parentFile.mkdirs() creates that folder before
        // the write.
        for (name in listOf("one.txt", "two.txt", "three/inner.txt")) File(dir, name).apply { parentFile.mkdirs() }.writeText(name)
        val activity = Start.launch(false)
        Ui.tap(activity, "Download")
        // Each wait lets the list reload before the next tap needs the row to be there.
        Ui.until { Ui.rows(activity).contains(dir.name) }
        Ui.tap(activity, dir.name)
        Ui.until { Ui.rows(activity).contains("one.txt") }

        pickFromItemMenu(activity, "one.txt", "Delete")
        val dialog = awaitDialog(DeleteDialog::class.java)
        assertTrue(dialog.isShowing)
        dialog.okButton.performClick()
        // Both the file on disk and its row must go; until keeps polling because the delete runs
        // in the background.
        assertTrue(Ui.until { !File(dir, "one.txt").exists() && !Ui.rows(activity).contains("one.txt") })

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // commit writes the setting synchronously, so the delete that follows already reads the
        // warning as off.
        prefs.edit().putBoolean(activity.getString(ResourceIds.delete_warning_key), false).commit()
        // The long tap starts a selection with two.txt; the plain tap on three then adds the
        // folder to it.
        Ui.longTap(activity, "two.txt")
        Ui.tap(activity, "three")
        (selectionBar(activity).mDeleteMenu as View).performClick()
        Ui.idle()
        // No new dialog was built: the latest one is still the confirmation from the first delete,
        // which shows that the warning was skipped.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
        assertTrue(Ui.until { !File(dir, "two.txt").exists() && !File(dir, "three").exists() })
        assertTrue(Ui.until { !Ui.rows(activity).contains("two.txt") && !Ui.rows(activity).contains("three") })
    }

    companion object {
        /** Opens the item menu by the row's icon, as a user does, and taps [entry] in it. */
        fun pickFromItemMenu(activity: Activity, row: String, entry: String) {
            val popup = Ui.itemMenu(activity, row)
            val list = find(popup.contentView, MenuItemListView::class.java)!!
            // The entries' texts come from each adapter item read as a MenuItem, and the index of
            // the exact entry is the position that gets clicked.
            val texts = (0 until list.adapter.count).map { (list.adapter.getItem(it) as MenuItem).text }
            val pos = texts.indexOf(entry)
            // The failure message lists every entry the menu offered.
            assertTrue("$entry in $texts", pos >= 0)
            list.performItemClick(list.adapter.getView(pos, null, list), pos, pos.toLong())
            Ui.idle()
        }

        /** Waits for the program to show a dialog of [type] (some are built after a background task). */
        fun <T> awaitDialog(type: Class<T>): T {
            // The result of until is asserted, so a dialog that never appears fails the test with
            // the type's name instead of timing out silently.
            assertTrue("no " + type.simpleName, Ui.until { type.isInstance(ShadowDialog.getLatestDialog()) })
            return type.cast(ShadowDialog.getLatestDialog())
        }

        fun selectionBar(activity: Activity): SelectionBottomBar {
            val stack = activity.findViewById<ViewGroup>(ViewIds.fragment_main)!!
            // The last child of the fragment stack is the view on top; only that view is searched,
            // so bars of fragments underneath are never matched.
            return find(stack.getChildAt(stack.childCount - 1), SelectionBottomBar::class.java)!!
        }

        fun <T> find(view: View, type: Class<T>): T? {
            // Depth-first with the parent checked before its children: the first match in that
            // order is returned, or null when the tree holds none.
            if (type.isInstance(view)) return type.cast(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
            return null
        }
    }
}
