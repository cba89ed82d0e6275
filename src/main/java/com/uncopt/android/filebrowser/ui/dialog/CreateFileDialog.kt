/*
 * Asks for a new file name and, on OK, has the plugin create a file task under the root. It queues
 * that task with success, failure and abort handlers, then launches it labelled with the new-file
 * title and the target path. The timestamp is taken after the task is built and goes only to the
 * two callbacks and the launcher, so the plugin call never sees it.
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
import com.uncopt.android.uri.UriUtils
import java.util.Date

class CreateFileDialog(plugin: Plugin, filename: String, root: Any, stackId: Int) :
    AbstractNameDialog(plugin, filename, root, stackId) {

    override fun getTitle(): String =
        context?.getString(ResourceIds.new_file_title)!!

    override fun getMessage(): Nothing? =
        null

    override fun onOk(view: View?) {
        val task = plugin.newFile(root.toString(), filename)
        // If the plugin returns a TaskObject, it is used directly; any other result is wrapped
        // reflectively. A null result throws here, so nothing is scheduled or launched.
        val taskObject =
            if (task is TaskObject) task
            else ReflectiveTaskObject(task!!)
        val context = FileBrowserInstance.context
        val time = Date().time
        val job = TaskExecutor.scheduleQueue(
            TaskResultAction(taskObject),
            success = CreateFileNameCallback(this, context, time),
            failure = CreateFileFlagCallback(this, context, time),
            abort = AbortTaskAction(taskObject)
        )
        // The launched path joins root with its query stripped and the Uri-encoded file name. Both
        // the type label and the path depend on the dialog's context still being present.
        TaskLauncher.launch(
            context, job, hashMapOf(
                Pair(
                    StackManager2.StackHelper.getTypeKey(),
                    this@CreateFileDialog.context?.getString(ResourceIds.new_file_title)!!
                ),
                Pair(
                    StackManager2.StackHelper.getPathKey(),
                    UriUtils.stripQuery(root.toString())
                            + Uri.encode(filename)?.replace("\\*".toRegex(), "2A")
                )
            ), stackId, time
        )
    }
}
