/*
 * Looks up the tapped row through the list's own adapter rather than the parent, and runs the
 * entry's key as the task's abort.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import android.widget.AdapterView
import android.widget.ListView

/**
 * A tap on a running task in the process list aborts it (its row shows the cancel icon).
 */
class ProcessItemClickListener(private val dialog: ProcessDialog, private val listView: ListView) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // If the adapter is not a ProcessAdapter or the position has no row, nothing happens.
        val item = (listView.adapter as? ProcessAdapter)?.getItemAt(position)
        // Finished rows are skipped, so tapping them does nothing.
        if (item != null && !item.finished) {
            (item.entry.key as? Runnable)?.run()
        }
    }
}
