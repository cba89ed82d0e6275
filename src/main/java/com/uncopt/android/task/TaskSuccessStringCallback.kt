/*
 * Adapts a TaskObject to a function that passes a String to success().
 */
package com.uncopt.android.task

internal class TaskSuccessStringCallback(private val task: TaskObject) : Function1<String, Unit> {
    override fun invoke(value: String) {
        task.success(value)
    }
}
