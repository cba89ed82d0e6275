/*
 * Adapts a TaskObject to a no-argument function that calls its pre().
 */
package com.uncopt.android.task

internal class TaskPreCallback(private val task: TaskObject) : Function0<Unit> {
    override fun invoke() {
        task.pre()
    }
}
