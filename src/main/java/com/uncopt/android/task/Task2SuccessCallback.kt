/*
 * Adapts a TaskObject2 to a function that passes its value to success().
 */
package com.uncopt.android.task

internal class Task2SuccessCallback(private val task: TaskObject2) : Function1<Any, Unit> {
    override fun invoke(value: Any) {
        task.success(value)
    }
}
