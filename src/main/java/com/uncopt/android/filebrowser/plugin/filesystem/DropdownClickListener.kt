/*
 * Turns a click into a DROPDOWN message on the shared handler, carrying the captured tag and view
 * as an array rather than the clicked view.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.os.Message
import android.view.View
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What

class DropdownClickListener (
  private val tag: Any,
  private val view: View
) : View.OnClickListener {
  override fun onClick(v: View?) {
    val msg = Message()
    msg.obj = arrayOf<Any>(tag, view)
    msg.what = What.DROPDOWN.value
    FileBrowserInstance.handler.sendMessage(msg)
  }
}
