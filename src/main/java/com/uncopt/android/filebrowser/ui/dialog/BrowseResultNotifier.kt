/*
 * Runs on the UI thread after a browse task ends. It shows a short failure toast when success is
 * false.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.Toast
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.sdk.getStack

internal class BrowseResultNotifier(private val handler: BrowseResultHandler, private val success: Boolean)
    : () -> Unit {

  override fun invoke() {
    if (!success) {
      val mesg = handler.owner.context.resources!!.getString(R.string.browse_failed)
      Toast.makeText(handler.owner.context, mesg, Toast.LENGTH_SHORT)?.apply {
        show()
      }
    }
    // This runs whether or not success is true, using BrowseItemAction's start time. The owner's
    // adapter must be non-null here.
    TaskLauncher.notifyFailure(handler.owner.context, handler.time, handler.owner.adapter!!.getStack())
  }

}
