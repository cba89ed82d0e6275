/*
 * Error callback that logs a fixed message and returns false for any exception, including null.
 */
package com.uncopt.android.filebrowser

import com.uncopt.Logger

object SaveErrorIgnorer: (Exception?) -> Boolean {
    override fun invoke(e: Exception?): Boolean {
        Logger.logError(null, "Save adapter uri: null")
        return false
    }
}
