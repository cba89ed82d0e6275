/*
 * Delivers a String result to the TaskObject's success method.
 */
package com.uncopt.android.task

internal class SuccessAction2(private val task: TaskObject) : Function1<String, Unit> {
    override fun invoke(it: String) = task.success(it)
}
