/*
 * Checks selection mode in the file browser under Robolectric. A long tap on a row opens the
 * selection bar, and each entry of the menu under the selection count changes which rows show
 * checked. The helper pick opens that menu through Robolectric's latest popup window, clicks an
 * entry by its string resource, waits, and returns the bar's text. The helper checked reads the
 * Checkable rows. The folder holds three files and two folders, so the counts for all (5), files
 * only (3), invert (2) and none (0) can all be told apart.
 */
package com.uncopt.android.filebrowser.jobs.select

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ListView
import com.uncopt.android.filebrowser.R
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
class SelectTest {
    private val dir = File("/sdcard/Download/SelectTest-" + System.nanoTime())

    @After fun clean() { dir.deleteRecursively() }

    private fun bar(activity: Activity): ViewGroup {
        val stack = activity.findViewById<ViewGroup>(ViewIds.fragment_main)!!
        // The selection bar is looked up in the front page only, and the !! throws if that page
        // has no bar.
        return stack.getChildAt(stack.childCount - 1).findViewById<ViewGroup>(ViewIds.selection_bar)!!
    }

    /**
     * Depth-first search that returns the first ListView under v, or null.
     */
    private fun listIn(v: View): ListView? = if (v is ListView) v else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { listIn(v.getChildAt(it)) } else null

    /** Taps the selection count, then the item [text] of the menu it opens; returns the count shown after. */
    private fun pick(activity: Activity, text: Int): String {
        // The bar's child at index 2 is the one tapped to open the selection menu.
        bar(activity).getChildAt(2).performClick()
        Ui.idle(200)
        // The menu is taken to be the most recent popup window the application shadow recorded,
        // and its list is searched for in that popup's content view.
        val list = listIn(org.robolectric.Shadows.shadowOf(activity.application).latestPopupWindow.contentView)!!
        // Each adapter row is rendered in turn, and its texts are matched against the resource
        // string. first throws if no entry carries that text.
        val pos = (0 until list.adapter.count).first { Start.texts(list.adapter.getView(it, null, list)).contains(activity.getString(text)) }
        // A freshly rendered row, its position and its id are passed, as a real tap on that entry
        // would pass them.
        list.performItemClick(list.adapter.getView(pos, null, list), pos, list.adapter.getItemId(pos))
        Ui.idle(300)
        // The bar's texts are joined, giving for example "5 selected".
        return Start.texts(bar(activity)).joinToString()
    }

    /** The names of the rows that show checked. */
    private fun checked(activity: Activity): Set<String> = Ui.list(activity).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it is Checkable && it.isChecked }.map { Start.texts(it).first() }.toSet()
    }

    /** A long tap starts selection mode; the top bar's menu selects all, files only, none, inverts, and the rows shown checked follow; back closes the bar. */
    @Test fun selectionBar() {
        dir.mkdirs()
        File(dir, "b.txt").writeText("hello world")
        File(dir, "a.txt").writeText("x")
        File(dir, "c.txt").writeText("y")
        File(dir, "sub").mkdirs()
        File(dir, "sub2").mkdirs()
        val activity = Start.launch(false)
        Ui.tap(activity, "Download")
        Ui.until { Ui.rows(activity).contains(dir.name) }
        Ui.tap(activity, dir.name)
        Ui.until { Ui.rows(activity).contains("a.txt") }
        Ui.longTap(activity, "a.txt")
        assertTrue(bar(activity).isShown)
        assertEquals(listOf("1 selected"), Start.texts(bar(activity)))
        assertEquals(setOf("a.txt"), checked(activity))
        // All five entries are selected: three files and two folders.
        assertEquals("5 selected", pick(activity, R.string.select_all))
        assertEquals(setOf("a.txt", "b.txt", "c.txt", "sub", "sub2"), checked(activity))
        assertEquals("3 selected", pick(activity, R.string.select_all_files))
        assertEquals(setOf("a.txt", "b.txt", "c.txt"), checked(activity))
        // Inverting the three files selects the other 5 - 3 = 2 entries, the folders.
        assertEquals("2 selected", pick(activity, R.string.invert_selection))
        assertEquals(setOf("sub", "sub2"), checked(activity))
        // Picking files only from the folders-only state replaces the selection instead of adding
        // to it, giving 3 and not 5.
        assertEquals("3 selected", pick(activity, R.string.select_all_files))
        assertEquals(setOf("a.txt", "b.txt", "c.txt"), checked(activity))
        assertEquals("0 selected", pick(activity, R.string.select_none))
        assertEquals(emptySet<String>(), checked(activity))
        // Back closes the selection bar but leaves the listing in place.
        activity.onBackPressed()
        Ui.idle(300)
        assertFalse(bar(activity).isShown)
        assertTrue(Ui.rows(activity).contains("a.txt"))
    }
}
