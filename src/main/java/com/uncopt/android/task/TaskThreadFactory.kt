/*
 * Creates the daemon worker threads of one pool with fixed names and a fixed priority.
 */
package com.uncopt.android.task

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names each pool thread "UNCOPT_TASK_<pool>_<n>", the prefix [TaskExecutor2.isTaskThread] looks for.
 */
class TaskThreadFactory(private val poolName: String, private val priority: Int) : ThreadFactory {
    /**
     * One counter per factory, so each pool numbers its threads starting from 1.
     */
    private val count = AtomicInteger(0)

    override fun newThread(r: Runnable): Thread {
        // incrementAndGet keeps the numbers unique even when threads are created concurrently; the
        // first thread of the HIGH pool is UNCOPT_TASK_HIGH_1.
        val thread = Thread(r, "UNCOPT_TASK_" + poolName + "_" + count.incrementAndGet())
        thread.priority = priority
        // Daemon threads do not keep the JVM alive on their own.
        thread.isDaemon = true
        return thread
    }
}
