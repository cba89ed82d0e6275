/*
 * Adapts a TaskObject2 to a no-argument function that calls its abort().
 */
package com.uncopt.android.task

internal class Task2AbortCallback(private val task: TaskObject2) : Function0<Unit> {
    override fun invoke() {
        task.abort()
    }
}
