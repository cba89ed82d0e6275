/*
 * Exception handler function that discards any exception, null included, and always returns null.
 */
package com.uncopt.android.filebrowser.settings

internal object IgnoringExceptionHandler : (Exception?) -> Nothing? {
    private fun handleException(e: Exception?): Nothing? {
        return null
    }

    override fun invoke(e: Exception?): Nothing? {
        return handleException(e)
    }
}
