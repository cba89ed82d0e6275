/*
 * Holds output and error line lists behind a lock, and snapshot wraps them in a ProcessResult.
 */
package com.uncopt.process

import java.util.concurrent.locks.Lock

class ProcessBuffer(
    val lock : Lock,
    var out : MutableList<String>? = null,
    var err : MutableList<String>? = null,
) {
    fun snapshot(): ProcessResult {
        lock.lock()
        try {
            // Both lists must be set first, otherwise the !! throws NullPointerException.
            return ProcessResult(out!!, err!!)
        } finally {
            lock.unlock()
        }
    }
}
