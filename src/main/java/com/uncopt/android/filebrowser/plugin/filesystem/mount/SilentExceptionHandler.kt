/*
 * Exception handler that drops the exception it receives and always returns null.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal object SilentExceptionHandler : (Exception?) -> Nothing? {

    override fun invoke(exception: Exception?): Nothing? {
        return null
    }

}
