/*
 * Cancels a running task: clears the dialog's abortable reference under its lock, then aborts the
 * task.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.TaskObject
import kotlin.concurrent.withLock

internal class CancelTaskAction(private val dialog: AlertCancelableDialog, private val task: TaskObject) : (() -> Unit) {
    override fun invoke() {
        dialog.mLock.withLock { dialog.mAbortable = null }
        task.abort()
    }
}
