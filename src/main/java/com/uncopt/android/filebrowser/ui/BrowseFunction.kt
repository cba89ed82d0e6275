/*
 * Starts a background browse of path for the stack that belongs to the action bar's view. browse()
 * wraps a UriTask in a runnable. BrowseAdapterFunction builds the adapter, and OnBrowseSuccess and
 * OnBrowseFailure close the task. All three share this object, the stack and a start timestamp.
 * TaskLauncher then launches the runnable with process-name and path extras.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.stack.StackHelper
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.stack.UriTask
import com.uncopt.android.task.TaskExecutor
import com.uncopt.android.task.createRunnable
import java.util.Date

internal class BrowseFunction(
    val adapter: ListAdapter,
    val path: String,
    val actionBar: TopActionBar,
    val activity: Activity): () -> Unit {

    override fun invoke() {
        browse()
    }

    fun browse() {
        val stack = StackManager.instance.stackForView(actionBar)
        // This timestamp goes to launch and to both callbacks, which pass it back to TaskLauncher
        // with the stack id.
        val time: Long = Date().time
        val runnable = TaskExecutor.createRunnable(UriTask(
            stack, path, BrowseAdapterFunction(this, stack),
            success = OnBrowseSuccess(this, time, stack), failure = OnBrowseFailure(this, time, stack)))

        val processName: String = activity.getString(ResourceIds.process_browsing) ?: "Browsing"
        val extras = hashMapOf(StackHelper.processNameKey() to processName,
            StackHelper.pathKey() to path)
        TaskLauncher.launch(activity, runnable, extras, stack.id, time)
    }
}
