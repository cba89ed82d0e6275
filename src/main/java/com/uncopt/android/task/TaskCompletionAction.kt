/*
 * Reports a task's outcome through its dispatcher: beforeRun with the task first, then exactly one
 * callback.
 */
package com.uncopt.android.task

internal class TaskCompletionAction(
    private val dispatcher: ScheduledTaskDispatcher,
    private val result: Any?,
    private val succeeded: Boolean,
    private val task: Runnable
) : () -> Unit {
    override fun invoke() {
        dispatcher.beforeRun(task)
        // A null result counts as failure, passing on the succeeded flag.
        if (result == null) {
            dispatcher.onFailure(succeeded)
        } else {
            dispatcher.onResult(result)
        }
    }
}
