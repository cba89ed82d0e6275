/*
 * Closes every registered selection bar unless the browse menu's background is the same object as
 * the toggle-on drawable.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.adapters.SelectionBarRegistry

class PickBarSyncAction(private val bar: PickBottomActionBar) : Function0<Unit> {
    fun syncBar() {
        if (bar.browseMenu.background != bar.toggleOnDrawable) {
            SelectionBarRegistry.closeAllSelectionBars()
        }
    }

    override fun invoke() {
        syncBar()
    }
}
