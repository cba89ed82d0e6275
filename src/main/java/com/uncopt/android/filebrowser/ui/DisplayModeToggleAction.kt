/*
 * Flips the action bar's view-mode button between its list and grid icon and label. It then writes
 * the matching display mode into the view's stack state and passes it to the adapter.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.setDisplayAsByte
import com.uncopt.android.filebrowser.stack.StackManager

/**
 * Toggle display mode action
 */
internal class DisplayModeToggleAction(private val actionBar: PickBottomActionBar) : () -> Unit {
    fun toggleDisplayMode() {
        // The current icon decides the direction by reference comparison, so any icon other than
        // the list drawable counts as grid.
        val isList = actionBar.modeViewMenuItem.iconR === Drawables.IC_MENU_LIST

        if (isList) {
            actionBar.modeViewMenuItem.iconR = Drawables.IC_MENU_GRID
            actionBar.modeViewMenuItem.setText(actionBar.gridModeStr)
        } else {
            actionBar.modeViewMenuItem.iconR = Drawables.IC_MENU_LIST
            actionBar.modeViewMenuItem.setText(actionBar.listModeStr)
        }

        // When the icon was list, the mode becomes list while the button switches to grid, so the
        // button shows the mode not in use.
        val displayMode = (if (isList) Plugin.DISPLAY_AS_LIST else Plugin.DISPLAY_AS_GRID).toByte()

        val stateLocal = StackManager.stackForView(actionBar as View)
        stateLocal.displayAs = displayMode

        actionBar.mAdapter?.setDisplayAsByte(displayMode)
    }

    override fun invoke() {
        toggleDisplayMode()
        return Unit
    }
}
