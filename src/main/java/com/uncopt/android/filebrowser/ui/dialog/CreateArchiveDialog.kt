/*
 * Asks for an archive name and, on OK, has the plugin build a zip task that packs the selected
 * URIs into the root. It then queues that task with success, failure and abort handlers and
 * launches it with a type label and a target path. One millisecond timestamp, taken when the user
 * confirms, goes to the plugin, both callbacks and the launcher, so they all refer to the same
 * job.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.net.Uri
import android.view.View
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.stack.StackManager2
import com.uncopt.android.task.ReflectiveTaskObject
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.TaskObject
import com.uncopt.android.uri.UriUtils
import java.util.Date

class CreateArchiveDialog(
    plugin: Plugin,
    filename: String,
    root: Any,
    val uris: Set<*>,
    stackId: Int
) :
    AbstractNameDialog(plugin, filename, root, stackId) {

    /**
     * Throws a NullPointerException when the dialog has no context, so call it only while the
     * dialog is attached.
     */
    override fun getTitle(): String =
        context?.getString(ResourceIds.archive)!!

    override fun getMessage(): Nothing? =
        null

    override fun onOk(view: View?) {
        val time = Date().time
        val task = plugin.zip(time, stackId, root.toString(), filename, uris)
        // A plugin result that is not already a TaskObject is wrapped reflectively. A null result
        // fails here with a NullPointerException before anything is queued.
        val taskObject =
            if (task is TaskObject) task
            else ReflectiveTaskObject(task!!)

        val context = FileBrowserInstance.context
        val job = TaskExecutor.scheduleQueue(
            TaskRunnerAction(taskObject),
            success = CreateArchiveNameCallback(this, context, time),
            failure = CreateArchiveFlagCallback(this, context, time),
            abort = TaskAbortAction(taskObject)
        )
        // The target path starts from the URI of the stack with this id, not from root, and has
        // its query removed.
        val stack = StackManager.stackFromId(stackId)
        TaskLauncher.launch(
            context, job, hashMapOf(
                Pair(
                    StackManager2.StackHelper.getTypeKey(),
                    this@CreateArchiveDialog.context?.getString(ResourceIds.archive)!!
                ),
                Pair(
                    StackManager2.StackHelper.getPathKey(),
                    UriUtils.stripQuery(stack.uri)
                            + Uri.encode(filename)?.replace("\\*".toRegex(), "2A")
                )
            ), stackId, time
        )
    }
}
