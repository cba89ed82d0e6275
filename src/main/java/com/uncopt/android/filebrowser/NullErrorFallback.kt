/*
 * Error callback that ignores the exception and always yields null.
 */
package com.uncopt.android.filebrowser

object NullErrorFallback: (Exception?) -> Nothing? {
    override fun invoke(e: Exception?): Nothing? {
        return null
    }
}
