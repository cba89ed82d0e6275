/*
 * Adapts a task object into a no-argument callback that aborts it.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.TaskObject

internal class AbortTaskAction(
    private val task: TaskObject
) : () -> Unit {
    override fun invoke() {
        task.abort()
    }
}
