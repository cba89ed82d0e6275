/*
 * Restores a saved top row in the list view once the adapter holds enough rows to scroll to it.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.ui.CommonListAdapterView

class ScrollRestorer(val adapter: ListAdapter?, val listView: CommonListAdapterView, val topPosition: Int?): () -> Unit {
    override fun invoke() {
        restorePosition()
    }

    fun restorePosition() {
        // Without a saved position nothing is registered and the list keeps its current scroll.
        val pref = topPosition ?: return

        val listener = AdapterChangeWatcher(this)
        // The watcher is registered before the count check so a later adapter change can still
        // apply the position.
        listView.addAdapterChangeListener(listener)

        // While the adapter holds too few rows, the watcher stays registered
        if(adapter!!.count > pref) {
            listView.setTopPosition(pref)
            listView.removeAdapterChangeListener(listener)
        }
    }
}
