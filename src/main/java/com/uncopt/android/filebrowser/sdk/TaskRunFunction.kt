/*
 * Invoking this runs the task and returns its nullable String result.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.TaskObject

internal class TaskRunFunction(private val task: TaskObject) : () -> String? {
    override fun invoke() = task.run()
}
