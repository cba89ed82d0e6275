/*
 * Sink for Logger's output; tag and e may be null, msg never is.
 */
package com.uncopt

/**
 * Receives every message given to [Logger]; [Logger.setHandler] installs one.
 * [priority] is one of android.util.Log's levels.
 */
interface LogHandler {
    fun log(priority: Int, tag: String?, msg: String, e: Throwable?)
}
