package com.uncopt.android.filebrowser.ui

class PickModeCheck(private val bar: PickBottomActionBar) : Function0<Boolean> {
    /**
     * Reports the bar's toggle-overflow flag.
     */
    fun isPickMode(): Boolean {
        return PickBottomActionBar.toggleOverflowOf(bar)
    }

    override fun invoke(): Boolean {
        return isPickMode()
    }
}
