/*
 * Forwards the given non-null result to the task's success handler.
 */
package com.uncopt.android.task

internal class SuccessAction(private val task: TaskObject2) : (Any) -> Unit {
    override fun invoke(result: Any) {
        task.success(result)
    }
}
