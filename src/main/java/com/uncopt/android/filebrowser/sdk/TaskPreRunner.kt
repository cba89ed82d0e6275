/*
 * Runs the wrapped task's pre step directly, without reflection, as a no-argument function.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.TaskObject

internal class TaskPreRunner(private val task: TaskObject) : (() -> Unit) {
    override fun invoke() {
        task.pre()
    }
}
