/*
 * Toggles the bar's overflow menu when invoked; invoke discards the returned Boolean.
 */
package com.uncopt.android.filebrowser.ui

class PickModeCheck(private val bar: PickBottomActionBar) : Function0<Unit> {
    fun isPickMode(): Boolean {
        return bar.toggleOverflowMenu()
    }

    override fun invoke() {
        isPickMode()
    }
}
