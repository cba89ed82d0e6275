/*
 * Funnels info, warning and error messages, including the e and logError aliases, into one private
 * write step that picks the sink on every call: the installed LogHandler, or android.util.Log with
 * the exception's stack trace appended to the message. Installing or clearing a handler therefore
 * switches every method at once.
 */
package com.uncopt

import android.util.Log

/**
 * The one logger of the program. Messages go to the installed [LogHandler], or to android.util.Log
 * under the tag "UNCOPT" when no tag is given.
 */
object Logger {
    private var handler: LogHandler? = null

    val instance: Logger get() = this

    val AppLog: Logger get() = this

    fun setHandler(h: LogHandler?) {
        handler = h
    }

    fun log(tag: String?, msg: String, e: Throwable? = null) {
        write(Log.INFO, tag, msg, e)
    }

    fun warn(tag: String?, msg: String, e: Throwable? = null) {
        write(Log.WARN, tag, msg, e)
    }

    fun error(tag: String?, msg: String, e: Throwable? = null) {
        write(Log.ERROR, tag, msg, e)
    }

    fun e(tag: String?, msg: String, e: Throwable? = null) {
        error(tag, msg, e)
    }

    fun logError(tag: String?, msg: String, e: Throwable? = null) {
        error(tag, msg, e)
    }

    private fun write(priority: Int, tag: String?, msg: String, e: Throwable?) {
        // Copied to a local so the null check and the call see the same handler even if setHandler
        // runs in between.
        val h = handler
        if (h != null) {
            h.log(priority, tag, msg, e)
        } else {
            Log.println(priority, tag ?: "UNCOPT", if (e == null) msg else msg + "\n" + Log.getStackTraceString(e))
        }
    }
}
