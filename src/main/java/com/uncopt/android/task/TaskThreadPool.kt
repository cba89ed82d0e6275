/*
 * A fixed-size pool whose hooks run on the worker thread around each task: a ThreadGuardTask is
 * given its thread before it runs and loses that thread after it ends.
 */
package com.uncopt.android.task

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * A fixed pool that binds each [ThreadGuardTask] to the thread running it, so an abort can mark
 * that thread's name, and unbinds it when the task ends.
 */
class TaskThreadPool(poolName: String, threads: Int, priority: Int) : ThreadPoolExecutor(
    threads, threads, 30L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>(), TaskThreadFactory(poolName, priority)
) {
    init {
        // Because the core size equals the maximum, this is what lets idle threads end after 30
        // seconds, so an unused pool holds no threads.
        allowCoreThreadTimeOut(true)
    }

    /**
     * Runs on the worker just before the task, so t is the thread that will run it; runnables that
     * are not guards pass through untouched.
     */
    override fun beforeExecute(t: Thread, r: Runnable) {
        super.beforeExecute(t, r)
        (r as? ThreadGuardTask)?.releaseThread(t)
    }

    /**
     * afterExecute runs even when the task threw, so the binding is always cleared before the base
     * hook.
     */
    override fun afterExecute(r: Runnable, t: Throwable?) {
        (r as? ThreadGuardTask)?.clearThread()
        super.afterExecute(r, t)
    }
}
