package com.uncopt.android.task

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * [callback] receives the abort runnable when this task runs. [onAbort] is invoked by that
 * runnable after it has marked the bound thread (or this task) as aborted.
 */
class ThreadGuardTask(
    val callback: (Runnable) -> Unit,
    onAbort: () -> Unit
) : Runnable {
    val abortTask: TimedRunnable = ThreadGuardAbortTask(this, onAbort)

    var thread: Thread? = null
    val lock = ReentrantLock()
    var cancelled: Boolean = false

    override fun run() {
        lock.withLock {
            // An abort that came earlier with no bound thread only set cancelled, so the name is
            // marked here.
            if (cancelled) {
                thread?.apply { name += abortSuffix }
            }
        }
        // Called outside the lock, so the callback never runs while holding it.
        callback(asRunnable())
    }

    fun releaseThread(releasedThread: Thread) {
        lock.withLock {
            val name = releasedThread.name
            // Strips a leftover suffix so a reused thread does not start out looking aborted.
            if (name.endsWith(abortSuffix)) {
                releasedThread.name = name.removeSuffix(abortSuffix)
            }
            thread = releasedThread
        }
    }

    fun clearThread() {
        lock.withLock {
            thread = null
        }
    }

    fun asRunnable(): Runnable = abortTask
}
