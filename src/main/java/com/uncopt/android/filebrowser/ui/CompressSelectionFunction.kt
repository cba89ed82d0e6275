/*
 * Looks up the bar's stack, hands the plugin, root item and selected URIs to
 * FileActionDispatcher.createArchive under that stack's id, then closes the selection bar.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.stack.StackManager

internal class CompressSelectionFunction(private val bar: SelectionBottomBar) : () -> Unit {
    fun compressSelected() {
        val stack = StackManager.instance.stackForView(bar)
        FileActionDispatcher.createArchive(bar.plugin,bar.rootItem,bar.selectedUris,stack.id)
        bar.closeSelectionBar()
    }
    override fun invoke() = compressSelected()
}
