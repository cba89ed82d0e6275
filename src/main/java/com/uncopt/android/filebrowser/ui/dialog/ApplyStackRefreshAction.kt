/*
 * Runs ExistsMessageAction, built around this action, against the activity for the dialog's stack
 * id, passing false as the last argument.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.FileBrowserInstance

internal class ApplyStackRefreshAction(internal val dialog: AbstractNameDialog,
    internal val name: String) : () -> Unit {

  override fun invoke() {
    FileBrowserInstance.instance.withActivity(ExistsMessageAction(this), dialog.stackId, false)
  }

}
