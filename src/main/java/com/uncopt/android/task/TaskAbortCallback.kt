/*
 * Adapts a TaskObject to a no-argument function that calls its abort().
 */
package com.uncopt.android.task

internal class TaskAbortCallback(private val task: TaskObject) : Function0<Unit> {
    override fun invoke() {
        task.abort()
    }
}
