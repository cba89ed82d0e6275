/*
 * Wraps a TaskObject2 as a no-argument function that aborts it.
 */
package com.uncopt.android.task

internal class AbortAction(private val task: TaskObject2) : () -> Unit {
    override fun invoke() {
        task.abort()
    }
}
