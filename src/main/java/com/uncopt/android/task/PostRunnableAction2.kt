/*
 * Hands each Runnable it receives to the TaskObject's post method.
 */
package com.uncopt.android.task

internal class PostRunnableAction2(private val task: TaskObject) : Function1<Runnable, Unit> {
    override fun invoke(it: Runnable) = task.post(it)
}
