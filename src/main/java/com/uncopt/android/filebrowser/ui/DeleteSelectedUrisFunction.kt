/*
 * Finds the bar's stack, passes the plugin and the selected URIs to
 * FileActionDispatcher.deleteUris with that stack's id, then closes the selection bar.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.stack.StackManager

internal class DeleteSelectedUrisFunction(private val bar: SelectionBottomBar) : () -> Unit {
    fun deleteSelectedUris() {
        val stack = StackManager.instance.stackForView(bar)
        FileActionDispatcher.deleteUris(bar.plugin,bar.selectedUris,stack.id)
        bar.closeSelectionBar()
    }

    override fun invoke() = deleteSelectedUris()
}
