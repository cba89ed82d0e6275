/*
 * Adapts a TaskObject to a function that hands each Runnable to post().
 */
package com.uncopt.android.task

internal class TaskPostCallback(private val task: TaskObject) : Function1<Runnable, Unit> {
    override fun invoke(runnable: Runnable) {
        task.post(runnable)
    }
}
