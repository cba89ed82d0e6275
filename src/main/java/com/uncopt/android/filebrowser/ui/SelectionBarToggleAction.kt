/*
 * Wraps a SelectionTopBar as a no-argument callback that inverts its current selection.
 */
package com.uncopt.android.filebrowser.ui

class SelectionBarToggleAction(private val topBar: SelectionTopBar) : () -> Unit {
    override fun invoke() {
        topBar.invertSelection()
    }
}
