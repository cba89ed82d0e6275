/*
 * No-argument callback that calls abort on the wrapped task when invoked.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.TaskObject

internal class CancelTaskAction(
    private val task: TaskObject
) : () -> Unit {
    override fun invoke() {
        task.abort()
    }
}
