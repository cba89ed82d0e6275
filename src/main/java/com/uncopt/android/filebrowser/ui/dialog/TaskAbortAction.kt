/*
 * Zero-argument function that aborts the wrapped task when invoked.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.task.TaskObject

class TaskAbortAction(
  val task: TaskObject
): Function0<Unit> {
  override fun invoke() {
    task!!.abort()
  }
}
