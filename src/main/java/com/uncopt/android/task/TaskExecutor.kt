/*
 * Supplies TaskExecutor2 with a main-thread handler and four pools through its overridden getters.
 * Each one is built lazily on first use and only once, so an unused pool costs nothing.
 */
package com.uncopt.android.task

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ThreadPoolExecutor

/**
 * The program's own executor: the main thread's handler and four pools. QUEUE has one thread, so
 * its tasks run one after another.
 */
object TaskExecutor : TaskExecutor2() {
    /**
     * Bound to the main looper, so anything posted through it runs on the main thread whatever
     * thread posts it.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Without JvmName the property getter would compile to getHighExecutor and clash with the
     * override below; the same holds for the other three pools.
     */
    @get:JvmName("highExecutor")
    val highExecutor: ThreadPoolExecutor by lazy { TaskThreadPool("HIGH", 3, Thread.NORM_PRIORITY) }

    @get:JvmName("normalExecutor")
    val normalExecutor: ThreadPoolExecutor by lazy { TaskThreadPool("NORMAL", 3, Thread.NORM_PRIORITY - 1) }

    @get:JvmName("backgroundExecutor")
    val backgroundExecutor: ThreadPoolExecutor by lazy { TaskThreadPool("BACKGROUND", 2, Thread.MIN_PRIORITY) }

    @get:JvmName("queueExecutor")
    val queueExecutor: ThreadPoolExecutor by lazy { TaskThreadPool("QUEUE", 1, Thread.NORM_PRIORITY - 1) }

    /**
     * instance and executor both return this object, typed either as itself or as its base class.
     */
    val instance: TaskExecutor get() = this

    val executor: TaskExecutor2 get() = this

    override fun getMainHandler(): Handler = handler

    override fun getHighExecutor(): ThreadPoolExecutor = highExecutor

    override fun getNormalExecutor(): ThreadPoolExecutor = normalExecutor

    override fun getBackgroundExecutor(): ThreadPoolExecutor = backgroundExecutor

    override fun getQueueExecutor(): ThreadPoolExecutor = queueExecutor
}
