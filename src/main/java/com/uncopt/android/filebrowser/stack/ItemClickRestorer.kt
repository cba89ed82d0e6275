/*
 * Called with a Runnable that it ignores. It clears the stack's busy flag and puts the saved item
 * click listener back on the list view.
 */
package com.uncopt.android.filebrowser.stack

import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.widget.ListAdapterView

internal class ItemClickRestorer(
        private val stack: Stack,
        private val itemClickListener: ListAdapterView.OnItemClickListener,
        private val listView: CommonListAdapterView
) : (Runnable) -> Unit {

    override fun invoke(p1: Runnable) {
        this.stack.mBusy = false
        this.listView.setOnItemClickListener(this.itemClickListener)
    }
}
