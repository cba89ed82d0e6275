/*
 * No-argument callback that calls abort on the wrapped task each time it is invoked.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.TaskObject

internal class AbortDeleteTaskAction(
    private val task: TaskObject
) : () -> Unit {

    override fun invoke() {
        task.abort()
    }

}
