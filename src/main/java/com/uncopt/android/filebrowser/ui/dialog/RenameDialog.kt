/*
 * Asks for a new name for one item and, on OK, runs the rename as a queued background task. isDir
 * tells the base dialog whether the item's string form classifies as a directory. onOk builds the
 * task with a success and a failure handler, then hands it to TaskLauncher together with a title
 * and path map and the dialog's stackId.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackManager2
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.scheduleQueue
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.uri.UriType
import java.util.Date

class RenameDialog(plugin: Plugin, adapter: ListAdapter?, filename: String, item: Any, root: Any, stackId: Int) :
  AbstractNameDialog(plugin, filename, root, stackId) {

    val adapter = adapter
    val item = item

    override fun getTitle(): String {
        return context?.getString(ResourceIds.rename)!!;
    }

    override fun getMessage(): Nothing? {
        return null
    }

    override fun isDir(): Boolean {
        return UriUtils.classify(item.toString()) == UriType.DIRECTORY;
    }

    override fun onOk(view: View?) {

        val context = FileBrowserInstance.context
        // Current time in milliseconds, shared by both handlers and the launch call so they all
        // refer to the same task.
        val taskId = Date().getTime()
        val path = item.toString()
        val renameRunnable =
            TaskExecutor.scheduleQueue(
                RenameTask(this, path),
                success = RenameSubmitHandler(this, taskId, context, path),
                failure = RenameResultHandler(this, taskId, context)
            )

        // The path stored for the task's stack entry has its query stripped, so, for example, a
        // URI ending in "?x=1" is recorded without it.
        val info = hashMapOf(
            StackManager2.titleKey to context.getString(ResourceIds.rename)!!, StackManager2.pathKey to UriUtils.stripQuery(item.toString())!!
        )

        TaskLauncher.launch(context, renameRunnable, info, stackId, taskId)
    }
}
