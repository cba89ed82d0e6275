/*
 * Runs after a file-creation attempt: a false flag shows NewFileFailedToast through the activity
 * on the dialog's stack, and in either case the task is reported as failed.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.TaskLauncher

class CreateFileFlagAction(
  val parent: CreateFileFlagCallback,
  val flag: Boolean
): Function0<Any?> {
  override fun invoke() {
    if (!this.flag) FileBrowserInstance.withActivity(NewFileFailedToast(this), this.parent.dialog.stackId)
    TaskLauncher.notifyFailure(this.parent.browser, this.parent.timestamp, this.parent.dialog.stackId)
  }
}
