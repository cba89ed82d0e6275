/*
 * Receives the resolved parent uri and, when it is not null, schedules a uri task for it on the
 * span's stack. It then launches that task with a browsing message and the uri as parameters,
 * tagged with the stack id and the click time.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.ResourceIds
import com.uncopt.android.filebrowser.TaskLauncher
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackHelper
import com.uncopt.android.filebrowser.stack.UriTask
import com.uncopt.android.task.TaskExecutor

class PathCallback(
    val span: LinkSpan, val time: Long,
    val stack: Stack,
    ) : Function1<String?, Unit> {

    override fun invoke(path: String?) {
        // A null uri ends the click without browsing anything.
        if (path != null) {
            // Browse the resolved uri in the current stack
            val task = TaskExecutor.instance.scheduleTask(UriTask(stack, path,
                BrowseFolderFunction(this),
                success = CopyToFolderFunction(this), failure = ToggleHiddenFunction(this)))

            val dialogMessage = span.activity.getString(ResourceIds.process_browsing)
            val stackParams = hashMapOf(StackHelper.messageKey() to dialogMessage,
                StackHelper.uriKey() to path)
            TaskLauncher.launch(span.activity, task, stackParams, stack.id, time)
        }
    }
}
