/*
 * Failure callback for a browse task: it posts the success flag to BrowseResultNotifier on the UI
 * thread.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.TaskRunner

internal class BrowseResultHandler(internal val owner: BrowseItemAction, internal val time: Long)
    : (Boolean) -> Unit {

  override fun invoke(success: Boolean) {
    TaskRunner.runOnUi(BrowseResultNotifier(this, success))
  }

}
