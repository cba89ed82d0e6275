/*
 * Adapts a TaskObject2 to a function that passes its Boolean to failure().
 */
package com.uncopt.android.task

internal class Task2FailureCallback(private val task: TaskObject2) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        task.failure(value)
    }
}
