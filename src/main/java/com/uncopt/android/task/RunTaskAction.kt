/*
 * Returns the task's run result; a null result throws NullPointerException.
 */
package com.uncopt.android.task

internal class RunTaskAction(private val task: TaskObject2) : () -> Any {
    override fun invoke(): Any {
        return task.run()!!
    }
}
