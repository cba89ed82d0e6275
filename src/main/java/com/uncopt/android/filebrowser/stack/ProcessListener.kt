/*
 * Five of the callbacks default to top-level helpers that receive the listener itself and the
 * task's abort runnable; only cancel has no body and must be implemented.
 */
package com.uncopt.android.filebrowser.stack

/**
 * Told by a stack's TaskStack when its tasks start, end, fail, leave the pending list or change
 * their properties. Each task is known by its abort runnable. The default bodies are in
 * ProcessListenerKt.
 */
interface ProcessListener
{
    // started, stopped, failed and pendingStopped all default to the same helper, so only an
    // override tells these events apart.
    fun started(run: Runnable): Unit = abort(this, run)

    fun stopped(run: Runnable): Unit = abort(this, run)

    fun failed(run: Runnable): Unit = abort(this, run)

    /**
     * All running tasks of a stack were aborted at once.
     */
    fun cancel()

    fun pendingStopped(run: Runnable): Unit = abort(this, run)

    // The one default that also passes the property map on.
    fun update(run: Runnable, props: Map<*, *>): Unit = abortWithProps(this, run, props)

    /**
     * Tasks still running on all stacks.
     */
    fun getRemainingProcesses(): Int = countProcesses(this)
}
