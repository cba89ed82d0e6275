/*
 * Hands the given Runnable to the wrapped task's post method.
 */
package com.uncopt.android.task

internal class PostRunnableAction(private val task: TaskObject2) : (Runnable) -> Unit {
    override fun invoke(postTask: Runnable) {
        task.post(postTask)
    }
}
