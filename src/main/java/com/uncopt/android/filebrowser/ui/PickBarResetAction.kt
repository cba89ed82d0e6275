package com.uncopt.android.filebrowser.ui

class PickBarResetAction(private val bar: PickBottomActionBar) : Function0<Unit> {
    /**
     * Runs the toggle modes and redisplays the selection only when the pick menu is not showing
     * the toggle-on background.
     */
    fun resetPickBar() {
        if (PickBottomActionBar.peekPickMenu(bar).background != PickBottomActionBar.peekToggleOn(bar)) {
            PickBottomActionBar.runToggleModes(bar)
            PickBottomActionBar.displaySelectionOf(bar)
        }
    }

    override fun invoke() {
        resetPickBar()
    }
}
