/*
 * Marks a ThreadGuardTask as aborted while holding its lock, then runs onAbort after releasing it.
 */
package com.uncopt.android.task

import kotlin.concurrent.withLock

class ThreadGuardAbortTask(
    private val outer: ThreadGuardTask,
    private val onAbort: () -> Unit
) : TimedRunnable() {
    override fun run() {
        outer.lock.withLock {
            // No thread is bound yet, so the abort is recorded in cancelled instead of renaming.
            if (outer.thread == null) {
                outer.cancelled = true
            } else {
                outer.thread?.apply { name += abortSuffix }
            }
        }
        onAbort()
    }
}
