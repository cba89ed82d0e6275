/*
 * Drives popup lists in the job tests. item opens a row's item menu through Ui.itemMenu and hands
 * over to popup. popup finds the ListView inside the latest popup window and clicks one entry,
 * chosen either by position or by the text it shows.
 */
package com.uncopt.android.filebrowser.jobs.bookmarks

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.uncopt.android.filebrowser.Start
import com.uncopt.android.filebrowser.Ui
import org.robolectric.Shadows.shadowOf

/** Taps in the popups of these job tests: the item menu of a row, and the entries of the latest popup. */
object Taps {
    /**
     * Searches depth first, checking the view itself before its children, and returns the first
     * ListView found, or null when the tree holds none.
     */
    fun listIn(v: View): ListView? = if (v is ListView) v else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { listIn(v.getChildAt(it)) } else null

    /** Taps the entry of the latest popup at [index] (or, with [index] -1, the one that shows [text]). */
    fun popup(activity: Activity, text: String, index: Int = -1) {
        val list = listIn(shadowOf(activity.application).latestPopupWindow.contentView)!!
        // With a negative index, takes the first entry whose rendered texts include text; first
        // throws when no entry does.
        val i = if (index >= 0) index else (0 until list.adapter.count).first { Start.texts(list.adapter.getView(it, null, list)).contains(text) }
        list.performItemClick(list.adapter.getView(i, null, list), i, list.adapter.getItemId(i))
        Ui.idle(300)
    }

    /** Taps the icon of the row [row] of the main list, which opens its item menu, then the entry [text]. */
    fun item(activity: Activity, row: String, text: String) {
        Ui.itemMenu(activity, row)
        popup(activity, text)
    }
}
