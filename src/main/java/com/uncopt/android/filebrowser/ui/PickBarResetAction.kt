/*
 * When the pick menu's background is a different object from the toggle-on drawable, switches the
 * bar's modes and redraws its selection; otherwise does nothing.
 */
package com.uncopt.android.filebrowser.ui

class PickBarResetAction(private val bar: PickBottomActionBar) : Function0<Unit> {
    fun resetPickBar() {
        if (bar.pickMenu.background != bar.toggleOnDrawable) {
            bar.toggleModes()
            bar.displaySelection()
        }
    }

    override fun invoke() {
        resetPickBar()
    }
}
