/*
 * Returns the TaskObject's run result as a String; null throws NullPointerException.
 */
package com.uncopt.android.task

internal class StringTaskAction(private val task: TaskObject) : () -> String {
    override fun invoke(): String {
        return task.run()!!
    }
}
