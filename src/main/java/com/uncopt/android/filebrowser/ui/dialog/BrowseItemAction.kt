/*
 * Starts browsing an item as a scheduled background task. The item's URI, with its query stripped,
 * picks a plugin from PluginRegistry. PluginBrowseFunction then browses inside a UriTask.
 * BrowseTimeReporter gets a success and BrowseResultHandler a failure, and both carry the start
 * time. If no plugin matches, a toast is posted on the UI thread.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.widget.ListAdapter
import com.uncopt.TaskRunner
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackHelper
import com.uncopt.android.filebrowser.stack.UriTask
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.uri.UriUtils
import java.util.Date

internal class BrowseItemAction(
    internal val item: Item,
    internal val adapter: ListAdapter?,
    private val stack: Stack,
    internal val context: Context,
    private val plugin: Plugin?) : () -> Unit {

  override fun invoke() {
    // Nothing happens if the adapter is null, the constructor's plugin is null or the item cannot
    // be browsed.
    val l = adapter
    if (l != null) {
      if (plugin != null) {
        if (item.canBrowse()) {
          val itemUri = UriUtils.stripQuery(item.toString())!!
          // This local shadows the constructor's plugin. From here on only the registry match for
          // the stripped URI is used.
          val plugin = PluginRegistry.findPlugin(itemUri)
          if (plugin != null) {
            val fileBrowser = PluginBrowseFunction(this, plugin)
            // The same start value goes to both callbacks and to TaskLauncher.launch.
            val start = Date().time
            val taskName = UriTask(
                stack,
                itemUri,
                fileBrowser,
                success = BrowseTimeReporter(this, start),
                failure = BrowseResultHandler(this, start))

            val context1 = context
            val startTask = TaskExecutor.scheduleTask(taskName)

            // The extras map tags the task with the browsing label and the item URI, and the
            // adapter's stack is passed along.
            TaskLauncher.launch(context1,
                startTask,
                hashMapOf(StackHelper.processKey to context.getString(R.string.process_browsing)!!,
                    StackHelper.pathKey to itemUri),
                l.getStack(),
                start)

          } else {
            TaskRunner.runOnUi(ShowToastAction(this, context.resources!!.getString(R.string.browse_failed)))
          }
        }
      }
    }
  }

}
