/*
 * Error handler for the isEmulated lookup: discards any exception and returns null.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

object EmulatedErrorIgnorer : (Exception?) -> Nothing? {
    fun handleError(e: Exception?): Nothing? = null

    override fun invoke(p1: Exception?): Nothing? = handleError(p1)
}
