/*
 * Mirrors Logger's built-in fallback output but with its own default tag, so installing it changes
 * only the tag of untagged messages.
 */
package com.uncopt.android.filebrowser

import android.util.Log
import com.uncopt.LogHandler

/**
 * Writes the program's log messages to the Android log, under the tag "FileBrowser" when the
 * message has none, with the stack trace of the exception that came with it.
 */
class FileBrowserLogHandler : LogHandler {
    override public fun log(priority: Int, tag: String?, msg: String, e: Throwable?): Unit {
        val text = if (e == null) msg else msg + "\n" + Log.getStackTraceString(e)
        Log.println(priority, tag ?: "FileBrowser", text)
    }
}
