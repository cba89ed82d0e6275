/*
 * Adapts a TaskObject2 to a function that hands each Runnable to post().
 */
package com.uncopt.android.task

internal class Task2PostCallback(private val task: TaskObject2) : Function1<Runnable, Unit> {
    override fun invoke(runnable: Runnable) {
        task.post(runnable)
    }
}
