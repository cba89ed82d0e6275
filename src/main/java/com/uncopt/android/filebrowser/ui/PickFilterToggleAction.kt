/*
 * Flips the global flag that ignores the pick filter, relabels the filter button to match, and
 * asks the adapter to refresh.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.notifyChange

/**
 * Toggles the pick filter, updates its menu item and refreshes the adapter.
 */
internal class PickFilterToggleAction(private val actionBar: PickBottomActionBar) : () -> Unit {
    fun toggleFilter() {
        val newEnabled = !FileBrowserInstance.mIgnorePickFilter
        FileBrowserInstance.mIgnorePickFilter = newEnabled

        // True means the filter is now ignored, so the button gets the off label; both branches
        // set the same icon, and only the text differs.
        if (newEnabled) {
            actionBar.filterMenuItem.iconR = Drawables.IC_MENU_FILTER
            actionBar.filterMenuItem.setText(actionBar.filterOffStr)
        } else {
            actionBar.filterMenuItem.iconR = Drawables.IC_MENU_FILTER
            actionBar.filterMenuItem.setText(actionBar.filterOnStr)
        }

        actionBar.mAdapter?.notifyChange()
    }

    override fun invoke() {
        toggleFilter()
        return Unit
    }
}
