/*
 * Callback that ends a busy phase of a stack: it clears the stack's busy flag and puts the given
 * item click listener back on the list view.
 */
package com.uncopt.android.filebrowser.stack

import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.widget.ListAdapterView.OnItemClickListener

private class ListViewRestore(val stack: Stack, val listView: CommonListAdapterView, val itemClickListener: OnItemClickListener) : (Runnable) -> Unit {
    /**
     * The Runnable argument is not read.
     */
    override fun invoke(runnable: Runnable) {
        stack.mBusy = false
        listView.setOnItemClickListener(itemClickListener)
    }
}
