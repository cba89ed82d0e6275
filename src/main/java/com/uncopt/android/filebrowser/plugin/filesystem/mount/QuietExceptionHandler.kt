/*
 * Exception handler that ignores whatever it is given and always returns null.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal object QuietExceptionHandler : (Exception?) -> Nothing? {

    override fun invoke(exception: Exception?): Nothing? {
        return null
    }

}
