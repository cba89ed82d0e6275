/*
 * No-argument callback that runs the wrapped task and hands back its nullable string result.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.TaskObject

internal class RunTaskAction(
    private val task: TaskObject
) : () -> String? {
    override fun invoke(): String? {
        return task.run()
    }
}
