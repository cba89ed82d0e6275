/*
 * Flips the global flag that ignores the scheme filter, relabels the local-filter button to match,
 * and asks the adapter to refresh.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.notifyChange

/**
 * Toggles the scheme filter, updates its menu item and refreshes the adapter.
 */
internal class SchemeFilterToggleAction(private val actionBar: PickBottomActionBar) : () -> Unit {
    fun toggleSchemeFilter() {
        val newEnabled = !FileBrowserInstance.mIgnoreSchemeFilter
        FileBrowserInstance.mIgnoreSchemeFilter = newEnabled

        // True means the scheme filter is now ignored, so the button gets the off label; both
        // branches set the same filter icon.
        if (newEnabled) {
            actionBar.localFilterMenuItem.iconR = Drawables.IC_MENU_FILTER
            actionBar.localFilterMenuItem.setText(actionBar.localFilterOffStr)
        } else {
            actionBar.localFilterMenuItem.iconR = Drawables.IC_MENU_FILTER
            actionBar.localFilterMenuItem.setText(actionBar.localFilterOnStr)
        }

        // If the adapter is null, no refresh happens, but the flag and the label have already
        // changed.
        actionBar.mAdapter?.notifyChange()
    }

    override fun invoke() {
        toggleSchemeFilter()
        return Unit
    }
}
