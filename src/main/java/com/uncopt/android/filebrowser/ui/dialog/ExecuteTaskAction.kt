/*
 * No-argument callback that runs the wrapped task and returns its string result, which may be
 * null.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.TaskObject

internal class ExecuteTaskAction(
    private val task: TaskObject
) : () -> String? {
    override fun invoke(): String? {
        return task.run()
    }
}
