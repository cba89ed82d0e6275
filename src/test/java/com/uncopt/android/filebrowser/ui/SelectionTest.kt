/*
 * Checks the selection top bar's actions on a list of four rows: two folders, which end in a
 * slash, and two files. Each action is an object invoked as a function on the bar. It changes the
 * checked positions of the list beside the bar, found through the adapter_view id in their shared
 * parent. Every step starts from the selection left by the step before.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.RootTestBrowser
import android.app.Activity
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import com.uncopt.android.filebrowser.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = RootTestBrowser::class)
class SelectionTest {
    /** A list row as plugins give them: its uri, and not executable. */
    class Row(private val uri: String) {
        fun canExecute(): Boolean = false

        override fun toString(): String = uri
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Sorted so the comparison does not depend on the order in which the list reports checked
     * positions.
     */
    private fun checked(list: CommonListAdapterView): List<Int> = list.getCheckedItemPositions().sorted()

    @Test
    fun topBarActionsCheckAllFilesNoneAndInvert() {
        val root = FrameLayout(activity)
        val list = CommonListAdapterView(activity, null)
        list.id = ViewIds.adapter_view
        list.setAdapter(ArrayAdapter(activity, android.R.layout.simple_list_item_1,
                listOf(Row("file:///sdcard/docs/"), Row("file:///sdcard/a.txt"), Row("file:///sdcard/b.zip"), Row("file:///sdcard/music/"))))
        val bar = SelectionTopBar(activity, null)
        root.addView(list)
        root.addView(bar)

        // Select all checks all four rows, and the refresh action then clears every check.
        SelectionTopBarAction(bar)()
        assertEquals(listOf(0, 1, 2, 3), checked(list))

        SelectionBarRefreshAction(bar)()
        assertEquals(emptyList<Int>(), checked(list))

        // Files only: everything but the folders.
        SelectionTopBar::class.java.getDeclaredMethod("invokeSelectAllFiles").apply { isAccessible = true }.invoke(bar)
        assertEquals(listOf(1, 2), checked(list))

        // Toggle inverts {1, 2} to {0, 3} among four rows, and the checked count follows the
        // inversion.
        SelectionBarToggleAction(bar)()
        assertEquals(listOf(0, 3), checked(list))
        assertEquals(2, list.getCheckedItemCount())
    }
}
