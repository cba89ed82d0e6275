/*
 * Checks which actions of SelectionBottomBar are enabled when one row is selected, depending on
 * the location being listed. Entry and Listing are the smallest objects that answer what the bar
 * asks of a row and of an adapter. The bar is set up with the adapter and sits beside the list,
 * which carries the adapter_view id, in one parent. The result is a six-character string of 1 and
 * 0 for copy, cut, delete, send, archive and permissions, in that order.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.RootTestBrowser
import android.app.Activity
import android.content.Context
import android.view.View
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
class SelectionBottomBarTest {
    /** A row or a location as plugins give them: its uri, and whether its content may change. */
    class Entry(private val uri: String, private val writable: Boolean) {
        /**
         * The same flag is given to the location and to its row, so one argument makes the whole
         * listing writable or read-only.
         */
        fun canModifyContent(): Boolean = writable

        fun canExecute(): Boolean = false

        override fun toString(): String = uri
    }

    /** A listing whose position -1 is its own location, as plugin adapters answer. */
    class Listing(context: Context, private val location: Entry, rows: List<Entry>) :
            ArrayAdapter<Entry>(context, android.R.layout.simple_list_item_1, rows) {
        /**
         * Every position other than -1 falls back to the rows handed to ArrayAdapter.
         */
        override fun getItem(position: Int): Entry? = if (position == -1) location else super.getItem(position)

        override fun toString(): String = location.toString()
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Which of copy, cut, delete, share, archive, permissions are enabled with one row selected. */
    private fun enabledWithOneSelected(location: String, writable: Boolean): String {
        val root = FrameLayout(activity)
        val list = CommonListAdapterView(activity, null)
        list.id = ViewIds.adapter_view
        val adapter = Listing(activity, Entry(location, writable), listOf(Entry("file:///sdcard/a.txt", writable)))
        list.setAdapter(adapter)
        val bar = SelectionBottomBar(activity, null)
        root.addView(list)
        root.addView(bar)
        // Setup happens only after both views are in the same parent.
        bar.setup(adapter)
        list.setItemChecked(0, true)
        // update runs after the row is checked, so the enabled states reflect a selection of one.
        bar.update()
        return listOf(bar.mCopyMenu, bar.mCutMenu, bar.mDeleteMenu, bar.mSendMenu, bar.mArchiveMenu, bar.mPermissionsMenu)
                .joinToString("") { if ((it as View).isEnabled) "1" else "0" }
    }

    @Test
    fun writeActionsNeedAWritableLocationAndPermissionsAFolder() {
        // Writable folder: all six on. Read-only folder: only copy, send and permissions, as
        // 100101. Archive: only copy and send, as 100100.
        assertEquals("111111", enabledWithOneSelected("file:///sdcard/", true))
        assertEquals("100101", enabledWithOneSelected("file:///system/", false))
        // Inside an archive nothing is written, and permissions are not offered.
        assertEquals("100100", enabledWithOneSelected("file:///sdcard/b.zip", true))
    }
}
