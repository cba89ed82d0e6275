/*
 * Wraps a SelectionTopBar as a no-argument callback that clears its selection.
 */
package com.uncopt.android.filebrowser.ui

class ClearSelectionAction(private val topBar: SelectionTopBar) : () -> Unit {
    override fun invoke() {
        topBar.clearSelection()
    }
}
