/*
 * Picks how to open a file once its viewer handlers are resolved, using the Boolean and
 * HandlerResult pair.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.support.v4.app.FragmentActivity
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.FileActionDispatcher
import com.uncopt.android.filebrowser.mime.MimeType

internal class ViewerResultHandler(val activity: android.support.v4.app.FragmentActivity,
    private val path: String,
    private val requestCode: Int,
    private val mimeType: MimeType?) : (Pair<Boolean, HandlerResult>) -> Unit {

  override fun invoke(mesg: Pair<Boolean, HandlerResult>) {
    mesg.let { (list, fixedList) ->
      val fixedUri = fixedList.file
      // With no handlers, an OpenFailedToast is posted on the UI thread.
      if (fixedUri.isEmpty()) {
        TaskRunner.runOnUi(OpenFailedToast(this))
      } else if (fixedUri.size == 1 && list) {
        val handler = fixedUri.iterator().next()
        FileActionDispatcher.startViewIntent(activity, handler, path, handler.mime)
      } else {
        FileMenus.startOpenWithDialog(fixedUri, path, mimeType,
            requestCode)
      }
    }
  }

}
