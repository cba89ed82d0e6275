/*
 * Adapts a TaskObject's failure method into a Boolean function, passing the flag through
 * unchanged.
 */
package com.uncopt.android.task

internal class FailureAction2(private val task: TaskObject) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) = task.failure(it)
}
