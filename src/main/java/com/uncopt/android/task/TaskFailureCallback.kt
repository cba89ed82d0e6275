/*
 * Adapts a TaskObject to a function that passes its Boolean to failure().
 */
package com.uncopt.android.task

internal class TaskFailureCallback(private val task: TaskObject) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        task.failure(value)
    }
}
