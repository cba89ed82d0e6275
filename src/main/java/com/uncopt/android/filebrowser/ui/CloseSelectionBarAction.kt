/*
 * Wraps a SelectionTopBar as a no-argument callback that closes its selection bar.
 */
package com.uncopt.android.filebrowser.ui

class CloseSelectionBarAction(private val topBar: SelectionTopBar) : () -> Unit {
    override fun invoke() {
        topBar.closeSelectionBar()
    }
}
