/*
 * Function object that answers true for any scan exception, null included.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

object AlwaysTrueOnError : (Exception?) -> Boolean {
    override fun invoke(it: Exception?): Boolean {
        return onScanError(it)
    }

    /**
     * Ignores its argument and always returns true.
     */
    fun onScanError(it: Exception?): Boolean {
        return true
    }
}
