/*
 * Exercises bookmarks end to end on a fresh folder under Download, which is removed after the
 * test. The test adds a bookmark from the folder's item menu, renames it through the rename dialog
 * and removes it. After each step it checks the toast, the home list rows and the stored
 * preference string.
 */
package com.uncopt.android.filebrowser.jobs.bookmarks

import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.ui.dialog.BookmarkRenameDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BookmarksTest {
    /**
     * nanoTime makes the folder name unique, so folders left by an earlier run cannot match.
     */
    private val dir = File("/sdcard/Download/BookmarksTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    /**
     * A folder's item menu bookmarks it (toast, home row, preference); the bookmark's menu renames
     * it, refusing an empty name and a label in use, then removes it.
     */
    @Test fun addRenameRemove() {
        dir.mkdirs()
        val activity = Start.launch(false)
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val key = activity.getString(R.string.bookmarks_key)
        Ui.tap(activity, "Download")
        // The listing loads in the background, so the test waits for the folder's row before it
        // opens the row's menu.
        Ui.until { Ui.rows(activity).contains(dir.name) }
        Taps.item(activity, dir.name, "Bookmark")
        assertTrue(Ui.until { ShadowToast.getTextOfLatestToast() == "Bookmark ${dir.name} added" })
        activity.onBackPressed()
        assertTrue(Ui.until { Ui.rows(activity).contains(dir.name) })
        // The stored entry holds the folder's path followed by a bookmark query that carries the
        // label.
        assertTrue(prefs.getString(key, "")!!.contains("/${dir.name}?bookmark=${dir.name}/"))

        Taps.item(activity, dir.name, "Rename")
        Ui.until { (ShadowDialog.getLatestDialog() as? BookmarkRenameDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val edit = dialog.findViewById<EditText>(ViewIds.filename_edit_text)!!
        val ok = dialog.findViewById<View>(android.R.id.button1)!!
        edit.setText("")
        assertFalse(ok.isEnabled)
        edit.setText("Camera")
        // Camera is refused because a default bookmark already uses that label.
        assertFalse(ok.isEnabled)
        edit.setText("Renamed")
        assertTrue(ok.isEnabled)
        ok.performClick()
        assertTrue(Ui.until { Ui.rows(activity).contains("Renamed") })
        assertFalse(Ui.rows(activity).contains(dir.name))
        // Renaming changes only the label in the query, while the path part stays the same.
        assertTrue(prefs.getString(key, "")!!.contains("/${dir.name}?bookmark=Renamed/"))

        Taps.item(activity, "Renamed", "Remove")
        assertTrue(Ui.until { !Ui.rows(activity).contains("Renamed") })
        assertFalse(prefs.getString(key, "")!!.contains(dir.name))
        assertEquals("Bookmark ${dir.name} removed", ShadowToast.getTextOfLatestToast())
    }
}
