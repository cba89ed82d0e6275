/*
 * Creates a folder under the dialog's root through the plugin, then runs the result as a
 * background task tied to a stack entry. onOk wraps the plugin result as a task object, schedules
 * it with success, failure and cancel actions, and launches it with a title and a target URI.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.net.Uri
import android.view.View
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackManager2
import com.uncopt.android.task.ReflectiveTaskObject
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.TaskObject
import com.uncopt.android.task.schedule
import com.uncopt.android.uri.UriUtils
import java.util.Date

class CreateFolderDialog(
    plugin: Plugin,
    filename: String,
    root: Any,
    stackId: Int
) : AbstractNameDialog(plugin, filename, root, stackId) {

    override fun isDir(): Boolean {
        return true
    }

    override fun onOk(view: View?) {
        val from =
            plugin.newFolder(root.toString(), filename)
        // Results that are not task objects get wrapped
        val taskObject = if (from is TaskObject) from else ReflectiveTaskObject(from!!)

        val context = FileBrowserInstance.context
        // Taken once so that the done action, the confirm action and the launch all share the same
        // time value.
        val time = Date().time
        val runnable = TaskExecutor.schedule(
            RunTaskAction(taskObject),
            onSuccess = CreateFolderDoneAction(this, context, time),
            onFailure = CreateFolderConfirmAction(this, context, time),
            onCancel = CancelTaskAction(taskObject)
        )

        // The URI entry is the root stripped of its query, followed by the encoded folder name,
        // with any '*' turned into the text 2A.
        val infos = hashMapOf(
            StackManager2.titleKey() to getContext()?.getString(ResourceIds.new_folder_title)!!,
            StackManager2.uriKey() to (UriUtils.stripQuery(root.toString()) + Uri.encode(filename)?.replace("*", "2A"))
        )
        TaskLauncher.launch(context, runnable, infos, stackId, time)
    }

    override fun getTitle(): String {
        return getContext()?.getString(ResourceIds.new_folder_title)!!
    }

    override fun getMessage(): Nothing? {
        return null
    }
}
