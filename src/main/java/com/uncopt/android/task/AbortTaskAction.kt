/*
 * Wraps a TaskObject as a no-argument function that aborts it.
 */
package com.uncopt.android.task

internal class AbortTaskAction(private val task: TaskObject) : () -> Unit {
    override fun invoke() {
        task.abort()
    }
}
