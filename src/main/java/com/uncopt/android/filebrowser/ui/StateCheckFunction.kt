/*
 * Wraps the overflow action bar's showOverflowMenu result as a no-argument function that returns
 * it as the checked state.
 */
package com.uncopt.android.filebrowser.ui

internal class StateCheckFunction(private val source: OverflowActionBar) : () -> Any? {
    fun isChecked(): Boolean {
        return source.showOverflowMenu()
    }

    override fun invoke(): Any? {
        return isChecked()
    }
}
