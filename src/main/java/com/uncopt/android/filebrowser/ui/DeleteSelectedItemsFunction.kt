/*
 * Finds the bar's stack, passes the plugin and the selected items, not URIs, to
 * FileActionDispatcher.deleteSelection with that stack's id, then closes the selection bar.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.stack.StackManager

internal class DeleteSelectedItemsFunction(private val bar: SelectionBottomBar) : () -> Unit {
    fun deleteSelectedItems() {
        val stack = StackManager.instance.stackForView(bar)
        FileActionDispatcher.deleteSelection(bar.plugin,bar.selectedItems,stack.id)
        bar.closeSelectionBar()
    }

    override fun invoke() = deleteSelectedItems()
}
