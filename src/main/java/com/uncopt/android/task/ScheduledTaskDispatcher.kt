package com.uncopt.android.task

import com.uncopt.TaskRunner

/**
 * Runs the supplier, then posts the matching result callback to the host's handler.
 */
internal class ScheduledTaskDispatcher(
    val host: TaskExecutor2,
    val beforeRun: (Runnable) -> Unit,
    val taskSupplier: () -> Any?,
    val onResult: (Any) -> Unit,
    val onFailure: (Boolean) -> Unit
) : (Runnable) -> Unit {
    override fun invoke(task: Runnable) {
        // Runs the supplier on the calling thread.
        val ret = TaskRunner.runSupplier(TaskSupplier(this))
        // Read after the supplier returns, on that same calling thread.
        val succ = ThreadNameMatcher.isCurrentThreadSuffixed()
        // All result callbacks then run through the host's main handler.
        host.getMainHandler().post(TaskCompletionAction(this, ret, succ, task))
    }
}
