/*
 * Turns a Boolean cancel flag into a failure report on the wrapped task.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.TaskObject

internal class FailureCallback(private val task: TaskObject) :
(Boolean) -> Unit {
    override fun invoke(isCancel: Boolean) {
        task.failure(isCancel)
    }
}
