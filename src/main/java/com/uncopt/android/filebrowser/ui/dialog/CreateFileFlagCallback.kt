/*
 * Takes the result flag and hands it to a CreateFileFlagAction run through TaskRunner, which reads
 * this callback's dialog, browser and timestamp.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.FileBrowser

class CreateFileFlagCallback(
  val dialog: CreateFileDialog,
  val browser: FileBrowser,
  val timestamp: Long
): Function1<Boolean,Unit> {
  
  override fun invoke(flag: Boolean) {
    TaskRunner.run(CreateFileFlagAction(this, flag))
  }
}
