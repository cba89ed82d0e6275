/*
 * Success callback for a browse task: it ignores its string and calls TaskLauncher.stop with the
 * owner's context, the start time and the adapter's stack.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.sdk.getStack

internal class BrowseTimeReporter(private val owner: BrowseItemAction, private val time: Long)
    : (String) -> Unit {

  override fun invoke(string: String) {
    TaskLauncher.stop(
        owner.context,
        time,
        owner.adapter!!.getStack()
    )
  }

}
