/*
 * Wraps a SelectionTopBar as a no-argument callback that calls its invokeSelectAll.
 */
package com.uncopt.android.filebrowser.ui

class SelectionTopBarAction(private val topBar: SelectionTopBar) : () -> Unit {
    override fun invoke() {
        topBar.invokeSelectAll()
    }
}
