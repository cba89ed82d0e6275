/*
 * Ignores the flag it receives and reports the archive dialog's task as failed to TaskLauncher,
 * using the stored timestamp and the dialog's stack id.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.TaskLauncher

class CreateArchiveFlagCallback(
  val dialog: CreateArchiveDialog,
  val browser: FileBrowser,
  val timestamp: Long
): Function1<Boolean,Unit> {
  
  override fun invoke(flag: Boolean) {
    TaskLauncher.notifyFailure(browser, timestamp, this.dialog.stackId)
  }
}
