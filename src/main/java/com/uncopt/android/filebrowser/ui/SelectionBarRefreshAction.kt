/*
 * Wraps a SelectionTopBar as a no-argument callback; invoking it clears the bar's selection.
 */
package com.uncopt.android.filebrowser.ui

class SelectionBarRefreshAction(private val topBar: SelectionTopBar) : () -> Unit {
    override fun invoke() {
        topBar.clearSelection()
    }
}
