/*
 * Checks the folder search bar in the file browser under Robolectric. The test builds a scratch
 * folder under Download, reaches it by tapping rows, and opens search from the front page's
 * "Search" button. It then enters queries through the bar's AutoCompleteTextView and reads the
 * listing and the field's suggestion history. Between queries it waits for the field's running tag
 * to turn false, so a new search never starts while the previous one is still listing files.
 */
package com.uncopt.android.filebrowser.jobs.select

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import com.uncopt.android.filebrowser.ViewIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * The nanoTime suffix gives each run its own folder, so leftovers from another run never
     * appear in the listing that is asserted on.
     */
    private val dir = File("/sdcard/Download/SearchTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    /**
     * The fragment container stacks pages, and its last child is the page in front, the one that
     * carries the bars. An empty stack would give index -1 and so return null.
     */
    private fun top(activity: Activity): View {
        val stack = activity.findViewById<ViewGroup>(ViewIds.fragment_main)!!
        return stack.getChildAt(stack.childCount - 1)
    }

    /**
     * Depth-first search in child order that returns the first view whose content description
     * equals text, or null when no view matches.
     */
    private fun described(v: View, text: String): View? = if (v.contentDescription?.toString() == text) v
        else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { described(v.getChildAt(it), text) } else null

    /**
     * The history is read straight from the field's suggestion adapter, in adapter order.
     */
    private fun history(edit: AutoCompleteTextView) = (0 until edit.adapter.count).map { edit.adapter.getItem(it).toString() }

    private fun enter(edit: AutoCompleteTextView, query: String) {
        edit.setText(query)
        // Only the Enter key-down event is sent, and the assertions below expect the field to
        // search on it.
        edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
    }

    /** The top bar's search button opens the search bar; a query lists the matching files below the folder and is kept in the history; an empty one is not kept; the soft keyboard's search key searches too. */
    @Test fun searchBar() {
        File(dir, "sub").mkdirs()
        File(dir, "apple.txt").writeText("x")
        File(dir, "sub/pineapple.txt").writeText("y")
        File(dir, "pear.txt").writeText("z")
        val activity = Start.launch(false)
        Ui.tap(activity, "Download")
        Ui.until { Ui.rows(activity).contains(dir.name) }
        Ui.tap(activity, dir.name)
        Ui.until { Ui.rows(activity).contains("pear.txt") }
        described(top(activity), "Search")!!.performClick()
        Ui.idle()
        assertTrue(top(activity).findViewById<View>(ViewIds.search_bar)!!.isShown)
        val edit = top(activity).findViewById<AutoCompleteTextView>(ViewIds.job)!!
        enter(edit, "APPLE")
        // "APPLE" is expected to find both apple.txt and sub/pineapple.txt, so matching ignores
        // case and descends into subfolders.
        assertTrue(Ui.until { Ui.rows(activity).contains("pineapple.txt") })
        // A match in a subfolder is listed by its full path, dir/sub/pineapple.txt, while a match
        // directly in the folder keeps its bare name.
        assertTrue(Ui.rows(activity).containsAll(listOf("apple.txt", dir.path + "/sub/pineapple.txt")))
        assertFalse(Ui.rows(activity).contains("pear.txt"))
        assertEquals(listOf("APPLE"), history(edit))
        // Waiting for the first search to finish keeps the empty query from overlapping it.
        Ui.until { edit.getTag(ViewIds.running) == false }
        enter(edit, "")
        Ui.until { edit.getTag(ViewIds.running) == false }
        // The empty query ran but was not stored, so the history still holds the single "APPLE".
        assertEquals(listOf("APPLE"), history(edit))
        // The soft keyboard's search key sends the action with no key event.
        edit.requestFocus()
        edit.setText("pear")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // "pear" showing up in the history proves the editor action ran a search.
        assertTrue(Ui.until { history(edit).contains("pear") })
    }
}
