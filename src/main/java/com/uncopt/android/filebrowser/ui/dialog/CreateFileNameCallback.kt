/*
 * Ignores the received name: it calls AdapterRegistry.updateAll, then stops the file dialog's task
 * in TaskLauncher, identified by browser, timestamp and stack id.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.adapters.AdapterRegistry

class CreateFileNameCallback(
  val dialog: CreateFileDialog,
  val browser: FileBrowser,
  val timestamp: Long
): Function1<String?,Unit> {
  override fun invoke(name: String?) {
    AdapterRegistry.updateAll()
    TaskLauncher.stop(this.browser, timestamp, this.dialog.stackId)
  }
}
