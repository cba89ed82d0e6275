/*
 * Second function object that ignores the exception it gets and always returns true.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

object AlwaysTrueOnErrorTwo : (Exception?) -> Boolean {
    override fun invoke(it: Exception?): Boolean {
        return onScanError(it)
    }

    fun onScanError(it: Exception?): Boolean {
        return true
    }
}
