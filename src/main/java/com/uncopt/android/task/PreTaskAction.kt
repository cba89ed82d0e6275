/*
 * Calls the wrapped task's pre step when invoked, returning nothing.
 */
package com.uncopt.android.task

internal class PreTaskAction(private val task: TaskObject2) : () -> Unit {
    override fun invoke() {
        task.pre()
    }
}
