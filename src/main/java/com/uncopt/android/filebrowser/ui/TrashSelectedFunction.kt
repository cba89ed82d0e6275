/*
 * Finds the bar's stack, passes the selected URIs with that stack's id to
 * FileActionDispatcher.shareUris, then closes the selection bar.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.stack.StackManager

internal class TrashSelectedFunction(private val bar: SelectionBottomBar) : () -> Unit {
    fun trashSelected() {
        val stack = StackManager.instance.stackForView(bar)
        FileActionDispatcher.shareUris(bar.selectedUris,stack.id)
        bar.closeSelectionBar()
    }

    override fun invoke() = trashSelected()
}
