/*
 * Passes the given boolean flag on to the task's failure handler.
 */
package com.uncopt.android.task

internal class FailureAction(private val task: TaskObject2) : (Boolean) -> Unit {
    override fun invoke(random: Boolean) {
        task.failure(random)
    }
}
